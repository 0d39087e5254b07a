package com.evderen.baselib.entity;

/**
 * The envelope of every server answer: {"status": ..., "message": ..., "data": ...}. The status is
 * kept as the server's text, so a boolean true reads as "true"; some calls answer with a number
 * code instead, which reads as that number ("1", "3", ...).
 */
public class Response<T> {

    private String status;
    private String message;
    private T data;

    /**
     * Success is a status of true or 1.
     */
    public boolean isStatus() {
        return "true".equals(status) || "1".equals(status);
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * The payload under the name some callers still use; the same as {@link #getData()}.
     */
    public T getEntitys() {
        return data;
    }

    @Override
    public String toString() {
        return "Response{status=" + status + ", message=" + message + ", data=" + data + "}";
    }
}
