/*
 * Server data for the accost message manager: the saved messages.
 */
package com.gartevia.banxia.model.mine.set;

import java.util.List;

/**
 * A list of saved messages with no page count, unlike the paged list beans; each message may carry
 * text, an image and a voice.
 */
public class AccostMsgListBean {
    private List<ListDTO> list;

    public List<ListDTO> getList() {
        return list;
    }

    /** One saved message. */
    public static class ListDTO {
        private int id;
        private String content;
        /**
         * status is an int returned unchanged; this class has no setter for it.
         */
        private int status;
        /**
         * image and voice are separate nested objects, each null when that part is missing, so
         * callers check them before reading url or duration.
         */
        private ImageDTO image;
        private VoiceDTO voice;

        public int getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public int getStatus() {
            return status;
        }

        public ImageDTO getImage() {
            return image;
        }

        public VoiceDTO getVoice() {
            return voice;
        }

        /** The image of the message. */
        public static class ImageDTO {
            private String url;

            public String getUrl() {
                return url;
            }
        }

        /** The voice of the message. */
        public static class VoiceDTO {
            /**
             * duration is an int and reads 0 when not supplied, while url reads null.
             */
            private int duration;
            private String url;

            public int getDuration() {
                return duration;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
