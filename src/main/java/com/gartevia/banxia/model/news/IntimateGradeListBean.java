/*
 * Describes one grade entry: a level, an intimate value, a separate getLevel int, a relation name,
 * a mark string, two ints itemClick1 and itemClick4, and a nested description. All values are
 * stored and returned unchanged, with ints defaulting to 0 and references to null.
 */
package com.gartevia.banxia.model.news;

import com.gartevia.banxia.util.text.RenderColorBean;

import java.util.List;

public class IntimateGradeListBean {

        /**
         * desc : DescObj
         * getLevel : 0
         * intimate : 0
         * level : 0
         * relationName : string
         */

        private DescInfo desc;
        /**
         * This field is not what getLevel() returns. getLevel() reads level, while this field is
         * reached through getGetLevel() and setGetLevel(), so calling the wrong accessor pair
         * silently edits the other value.
         */
        private int getLevel;
        private int intimate;
        private int level;
        private String relationName;
        private String mark;

        /**
         * itemClick1 and itemClick4 are independent ints, and nothing here links them to level or
         * to each other.
         */
        private int itemClick1;
        private int itemClick4;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getIntimate() {
            return intimate;
        }

        public void setIntimate(int intimate) {
            this.intimate = intimate;
        }

        public String getRelationName() {
            return relationName;
        }

        public void setRelationName(String relationName) {
            this.relationName = relationName;
        }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public int getGetLevel() {
            return getLevel;
        }

        public void setGetLevel(int getLevel) {
            this.getLevel = getLevel;
        }

        public DescInfo getDesc() {
            return desc;
        }

        public void setDesc(DescInfo desc) {
            this.desc = desc;
        }

    public int getItemClick1() {
        return itemClick1;
    }

    public void setItemClick1(int itemClick1) {
        this.itemClick1 = itemClick1;
    }

    public int getItemClick4() {
        return itemClick4;
    }

    public void setItemClick4(int itemClick4) {
        this.itemClick4 = itemClick4;
    }

    /**
     * DescInfo is a static nested class, so it can be created without an outer instance. It pairs
     * content text with a list of RenderColorBean entries, and render stays null until set, so
     * readers must handle null as well as an empty list.
     */
    public static class DescInfo{

            private String content;
            private List<RenderColorBean> render;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<RenderColorBean> getRender() {
                return render;
            }

            public void setRender(List<RenderColorBean> render) {
                this.render = render;
            }
        }
}
