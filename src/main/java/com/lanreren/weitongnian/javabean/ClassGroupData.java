/*
 * Carries one class-space post as received, together with client-only state: the temp flag,
 * whether the user commented, and a cached comment layout. Images, likers and comments are nested
 * types; Liker and Comment are Serializable like the post. Because commentView is transient,
 * serializing a post skips that view and a deserialized copy has it null, so its comments are laid
 * out again.
 */
package com.lanreren.weitongnian.javabean;

import android.widget.LinearLayout;

import java.io.Serializable;
import java.util.List;

/**
 * A class-space post. Type 1 has a video, 2 images, 3 text only. A temporary post is the local
 * copy shown while the real one is still being published.
 */
public class ClassGroupData implements Serializable {

    private int id;
    private int type;
    private String senderUid;
    private String senderName;
    private String headUri;
    private String content;
    /**
     * "yyyy-MM-dd HH:mm".
     */
    private String sendTime;
    /**
     * The video stream address (.m3u8); its preview is the same address ending in .jpg.
     */
    private String video;
    private List<Images> imageList;
    /**
     * likerList and likerNum are kept apart; no setter updates one from the other, so a local like
     * must change the list, the count and isLiker together.
     */
    private List<Liker> likerList;
    private int likerNum;
    /**
     * 1 when the current user likes the post, else 0.
     */
    private int isLiker;
    /**
     * Like the likers, the comment list and commentNum are independent fields that callers keep in
     * step.
     */
    private List<Comment> comment;
    private int commentNum;
    /**
     * Defaults to false, so only posts marked through setTemp count as local copies.
     */
    private boolean temp;
    /**
     * Whether the current user has commented.
     */
    private boolean commented;
    /**
     * The comments laid out once by the adapter; dropped to rebuild them.
     */
    private transient LinearLayout commentView;

    /**
     * id, senderUid and video have no setters, so a post built locally leaves them at 0 or null.
     */
    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getHeadUri() {
        return headUri;
    }

    public void setHeadUri(String headUri) {
        this.headUri = headUri;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getVideo() {
        return video;
    }

    public List<Images> getImageList() {
        return imageList;
    }

    public void setImageList(List<Images> imageList) {
        this.imageList = imageList;
    }

    public List<Liker> getLikerList() {
        return likerList;
    }

    public void setLikerList(List<Liker> likerList) {
        this.likerList = likerList;
    }

    public int getLikerNum() {
        return likerNum;
    }

    public void setLikerNum(int likerNum) {
        this.likerNum = likerNum;
    }

    /**
     * An int, not a boolean: test it against 1.
     */
    public int getIsLiker() {
        return isLiker;
    }

    public void setIsLiker(int isLiker) {
        this.isLiker = isLiker;
    }

    public List<Comment> getComment() {
        return comment;
    }

    /**
     * Replacing the list leaves commentView untouched; the old layout stays cached until
     * setCommentView(null) drops it.
     */
    public void setComment(List<Comment> comment) {
        this.comment = comment;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public boolean isTemp() {
        return temp;
    }

    public void setTemp(boolean temp) {
        this.temp = temp;
    }

    public boolean isCommented() {
        return commented;
    }

    public void setCommented(boolean commented) {
        this.commented = commented;
    }

    /**
     * Null until a layout is stored.
     */
    public LinearLayout getCommentView() {
        return commentView;
    }

    public void setCommentView(LinearLayout commentView) {
        this.commentView = commentView;
    }

    /**
     * A picture of the post.
     */
    public static class Images extends PhotoData {
    }

    /**
     * A user who likes the post.
     */
    public static class Liker implements Serializable {

        private String uid;
        private String nickName;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }

    /**
     * A comment. Type 1 is a plain comment, any other type a reply to receiver_name.
     */
    public static class Comment implements Serializable {

        private int type;
        private String senderUid;
        private String senderName;
        private String receiver_name;
        private String content;

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getSenderUid() {
            return senderUid;
        }

        public void setSenderUid(String senderUid) {
            this.senderUid = senderUid;
        }

        public String getSenderName() {
            return senderName;
        }

        public void setSenderName(String senderName) {
            this.senderName = senderName;
        }

        /**
         * receiver_name has no setter, unlike every other field of Comment, so it is only filled
         * when the comment is built outside these methods.
         */
        public String getReceiver_name() {
            return receiver_name;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
