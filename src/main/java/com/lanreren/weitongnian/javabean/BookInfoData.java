package com.lanreren.weitongnian.javabean;

import java.util.List;

/**
 * One entry of a home-school book dialogue: a chat message, or a published book (bookId not 0)
 * with its big mark and up to four small marks.
 */
public class BookInfoData {

    private String dialogueId;
    private int bookId;
    private Book book;
    /**
     * 1 parent, any other value teacher.
     */
    private int authorRole;
    private int type;
    private String nickName;
    private String headUri;
    private String content;
    /**
     * "yyyy-MM-dd HH:mm".
     */
    private String sendTime;
    /**
     * Set by the adapter on the first entry of each day.
     */
    private boolean visibleDate;

    public String getDialogueId() {
        return dialogueId;
    }

    public int getBookId() {
        return bookId;
    }

    public Book getBook() {
        return book;
    }

    public int getAuthorRole() {
        return authorRole;
    }

    public void setAuthorRole(int authorRole) {
        this.authorRole = authorRole;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public boolean isVisibleDate() {
        return visibleDate;
    }

    public void setVisibleDate(boolean visibleDate) {
        this.visibleDate = visibleDate;
    }

    /**
     * The marks of a published book.
     */
    public static class Book {

        private TagData bigMarks;
        private List<TagData> smallMarks;

        public TagData getBigMarks() {
            return bigMarks;
        }

        public List<TagData> getSmallMarks() {
            return smallMarks;
        }
    }
}
