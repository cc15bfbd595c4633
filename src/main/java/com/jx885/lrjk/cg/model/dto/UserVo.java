/*
 * Holds an accessToken together with a UserDTO for the user it belongs to.
 */
package com.jx885.lrjk.cg.model.dto;

import java.io.Serializable;
import java.util.List;

/** Server data as the callers read it. */
public class UserVo implements Serializable {
    private String accessToken;
    private UserDTO user;

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * user is null when never filled, so getUser().getId() needs a check first.
     */
    public UserDTO getUser() {
        return user;
    }

    /**
     * UserDTO holds createTime, headImgUrl, id, an int isTemp, nickName and phone. Its id is a
     * String, unlike the long userId in QueryImageUrlDto.
     */
    public static class UserDTO implements Serializable {
        private String createTime;
        private String headImgUrl;
        private String id;
        private int isTemp;
        private String nickName;
        private String phone;

        public String getCreateTime() {
            return createTime;
        }

        public String getHeadImgUrl() {
            return headImgUrl;
        }

        public String getId() {
            return id;
        }

        public int getIsTemp() {
            return isTemp;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhone() {
            return phone;
        }
    }
}
