/*
 * Serializable bean carrying registration fields (uid, nickname, password, mail, sex) through
 * plain getters and setters; only getUser_sex adds logic.
 */
package com.belvodex.im.http.logic.dto;

import android.text.TextUtils;

import java.io.Serializable;

public class UserRegisterDTO implements Serializable{
    //生成该用户的uid
    private String user_uid;
    //用户的昵称
    private String nickname;
    //用户的密码
    private String user_psw;
    //用户的邮箱
    private String user_mail;
    //性别
    private String user_sex;

    public String getNickname()
    {
        return nickname;
    }

    public String getUser_mail()
    {
        return user_mail;
    }

    public String getUser_psw()
    {
        return user_psw;
    }

    /**
     * A null or empty sex is replaced by "1" and written back to the field, so later reads and any
     * serialization after this call see "1"; serializing without a prior call keeps the original
     * value.
     */
    public String getUser_sex()
    {
        if (TextUtils.isEmpty(user_sex))
        {
            user_sex = "1";
        }
        return user_sex;
    }

    public String getUser_uid()
    {
        return user_uid;
    }

    public void setNickname(String nickname)
    {
        this.nickname = nickname;
    }

    public void setUser_mail(String user_mail)
    {
        this.user_mail = user_mail;
    }

    public void setUser_psw(String user_psw)
    {
        this.user_psw = user_psw;
    }

    public void setUser_sex(String user_sex)
    {
        this.user_sex = user_sex;
    }

    public void setUser_uid(String user_uid)
    {
        this.user_uid = user_uid;
    }
}
