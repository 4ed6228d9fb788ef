/*
 * Groups two independent review states, each a status code plus the nickname or head image it
 * concerns; callers must check each status for null before reading its code.
 */
package com.dx168.epmyg.bean;

/**
 * Review state of the user's nickname and head image; each status is null when nothing is under
 * review. Codes the screens act on: 4 approved, 5 under review, 6 rejected.
 */
public class NickNameBean {

    private NicknameStatus nicknameStatus;
    private HeadImageStatus headImageStatus;

    public NicknameStatus getNicknameStatus() {
        return nicknameStatus;
    }

    public HeadImageStatus getHeadImageStatus() {
        return headImageStatus;
    }

    public static class NicknameStatus {
        private int code;
        private String approveNickname;

        /**
         * Compare with 4, 5 and 6 as listed for the class; there is no constant or enum for them
         * here.
         */
        public int getCode() {
            return code;
        }

        public String getApproveNickname() {
            return approveNickname;
        }
    }

    public static class HeadImageStatus {
        private int code;
        private String approveHeadImage;

        public int getCode() {
            return code;
        }

        public String getApproveHeadImage() {
            return approveHeadImage;
        }
    }
}
