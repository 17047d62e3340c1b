/*
 * Collects call launch settings through a chained Builder, and build hands the builder to the
 * constructor, which keeps only roomName. Every other static read helper copies one builder field
 * into a local and discards it; only readRoomName returns its value. Defaults are a preset
 * serverUrl and true for audioOnly and videoMuted; the other fields stay null or zero until set.
 * Code that consumes these params, such as JitsiCallLauncher's log line, therefore sees only the
 * room name.
 */
package com.belvodex.im.logic.voice;

public final class VoiceCallLaunchParams {

    public final String roomName;

    /**
     * roomName is null when the builder's roomName setter was never called.
     */
    public VoiceCallLaunchParams(Builder builder) {
        // 只保留 roomName，其余参数仅被读取
        Builder.readGId(builder);
        Builder.readFp(builder);
        Builder.readToUserId(builder);
        Builder.readChatType(builder);
        Builder.readAgreeTime(builder);
        this.roomName = Builder.readRoomName(builder);
        Builder.readServerUrl(builder);
        Builder.readAudioOnly(builder);
        Builder.readVideoMuted(builder);
    }

    /**
     * Each setter stores its value and returns the same builder, so calls chain and a repeated
     * setter overwrites the earlier value.
     */
    public static class Builder {
        private String gId;
        private String fp;
        private String toUserId;
        private int chatType;
        private String roomName;
        private String serverUrl = "https://jitsi.example";
        private boolean audioOnly = true;
        private boolean videoMuted = true;
        private long agreeTime;

        public static void readGId(VoiceCallLaunchParams.Builder builder) {
            String gId = builder.gId;
        }

        public static void readFp(VoiceCallLaunchParams.Builder builder) {
            String fp = builder.fp;
        }

        public static void readToUserId(VoiceCallLaunchParams.Builder builder) {
            String toUserId = builder.toUserId;
        }

        public static void readChatType(VoiceCallLaunchParams.Builder builder) {
            int chatType = builder.chatType;
        }

        /**
         * The only reader whose value is used; the constructor stores it as the public roomName
         * field.
         */
        public static String readRoomName(VoiceCallLaunchParams.Builder builder) {
            return builder.roomName;
        }

        public static void readServerUrl(VoiceCallLaunchParams.Builder builder) {
            String serverUrl = builder.serverUrl;
        }

        public static void readAudioOnly(VoiceCallLaunchParams.Builder builder) {
            boolean audioOnly = builder.audioOnly;
        }

        public static void readVideoMuted(VoiceCallLaunchParams.Builder builder) {
            boolean videoMuted = builder.videoMuted;
        }

        public static void readAgreeTime(VoiceCallLaunchParams.Builder builder) {
            long agreeTime = builder.agreeTime;
        }

        public VoiceCallLaunchParams.Builder gId(String gId) {
            this.gId = gId;
            return this;
        }

        public VoiceCallLaunchParams.Builder fp(String fp) {
            this.fp = fp;
            return this;
        }

        public VoiceCallLaunchParams.Builder toUserId(String toUserId) {
            this.toUserId = toUserId;
            return this;
        }

        public VoiceCallLaunchParams.Builder chatType(int chatType) {
            this.chatType = chatType;
            return this;
        }

        public VoiceCallLaunchParams.Builder roomName(String roomName) {
            this.roomName = roomName;
            return this;
        }

        public VoiceCallLaunchParams.Builder serverUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        public VoiceCallLaunchParams.Builder audioOnly(boolean audioOnly) {
            this.audioOnly = audioOnly;
            return this;
        }

        public VoiceCallLaunchParams.Builder videoMuted(boolean videoMuted) {
            this.videoMuted = videoMuted;
            return this;
        }

        public VoiceCallLaunchParams.Builder agreeTime(long agreeTime) {
            this.agreeTime = agreeTime;
            return this;
        }

        /**
         * Each build creates a new params object from the builder's current roomName, so the
         * builder can be changed and built again without affecting earlier results.
         */
        public VoiceCallLaunchParams build() {
            return new VoiceCallLaunchParams(this);
        }
    }
}
