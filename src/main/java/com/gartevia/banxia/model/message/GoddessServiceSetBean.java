/*
 * Server data for the goddess service settings: text sign, voice sign and video.
 */
package com.gartevia.banxia.model.message;

/**
 * Each of the three parts is a separate nested object, null until set, so callers check each
 * before reading its audit state.
 */
public class GoddessServiceSetBean {
    private SignDTO sign;
    private VoiceSignDTO voiceSign;
    private VideoDTO video;

    public SignDTO getSign() {
        return sign;
    }

    public VoiceSignDTO getVoiceSign() {
        return voiceSign;
    }

    public VideoDTO getVideo() {
        return video;
    }

    /** The text sign. */
    public static class SignDTO {
        /**
         * Each part keeps its own audit int, so one item's audit state says nothing about the
         * others.
         */
        private int audit;
        private String content;

        public int getAudit() {
            return audit;
        }

        public String getContent() {
            return content;
        }
    }

    /** The voice sign. */
    public static class VoiceSignDTO {
        private int audit;
        private String url;
        /**
         * An int length; its unit is not fixed by this class.
         */
        private int duration;

        public int getAudit() {
            return audit;
        }

        public String getUrl() {
            return url;
        }

        public int getDuration() {
            return duration;
        }
    }

    /** The show video. */
    public static class VideoDTO {
        private int audit;
        private String url;
        /**
         * width and height are ints, 0 until set; a ratio built from them needs a nonzero height.
         */
        private int width;
        private int height;
        /**
         * timeStatus and accountStatus are separate int codes; timeTips and buttonText are texts
         * beside them, and nothing here derives one from another.
         */
        private int timeStatus;
        private int accountStatus;
        private String timeTips;
        private String buttonText;

        public int getAudit() {
            return audit;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public int getTimeStatus() {
            return timeStatus;
        }

        public int getAccountStatus() {
            return accountStatus;
        }

        public String getTimeTips() {
            return timeTips;
        }

        public String getButtonText() {
            return buttonText;
        }
    }
}
