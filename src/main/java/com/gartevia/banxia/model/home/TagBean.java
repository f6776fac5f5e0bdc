/*
 * Server data for one tag, occupation or feedback type: id, parent id, names, group type and
 * selected flag.
 */
package com.gartevia.banxia.model.home;

public class TagBean {
    private int id;
    private int parentId;
    private String name;
    private String title;
    private int type;
    private int selected;

    public int getId() {
        return id;
    }

    public int getParentId() {
        return parentId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getSelected() {
        return selected;
    }
}
