/*
 * Wraps a page of messages: MessageData holds rows of MessageBean plus total and newMessage
 * counts, and each MessageBean carries an id, message_type, status, create_time and four strings.
 * Its string getters turn null into ""; setStatus lets a caller change one message's status in
 * place.
 */
package com.seltavo.dl_android.api.response;

import com.midero.libcommon.http.bean.base.BaseResponseBean;

import java.util.ArrayList;

public class ResponseMessage extends BaseResponseBean {

    private MessageData data;

    public MessageData getData() {
        return data;
    }

    public static class MessageData{

        private ArrayList<MessageBean> rows;
        private int total,newMessage;

        public int getNewMessage() {
            return newMessage;
        }

        /**
         * Named getRow though it reads rows; a null list gives a new empty list on each call, not
         * stored.
         */
        public ArrayList<MessageBean> getRow() {
            if(rows == null){
                return new ArrayList<>();
            }
            return rows;
        }

        public int getTotal() {
            return total;
        }

        /**
         * Prints the rows list through each MessageBean's own toString; a null list prints as
         * null.
         */
        @Override
        public String toString() {
            return "MessageData{" +
                    "row=" + rows +
                    ", total=" + total +
                    ", newMessage=" + newMessage +
                    '}';
        }
    }

    public static class MessageBean {

        private int id, message_type, status;
        private String create_time;
        private String title, content, read_time, scheme;

        /**
         * Only status has a setter; the other fields keep their parsed values.
         */
        public void setStatus(int status) {
            this.status = status;
        }

        public int getId() {
            return id;
        }

        public String getCreate_time() {
            return create_time==null?"":create_time;
        }

        public int getMessage_type() {
            return message_type;
        }

        public int getStatus() {
            return status;
        }

        public String getTitle() {
            return title==null?"":title;
        }

        public String getContent() {
            return content==null?"":content;
        }

        public String getRead_time() {
            return read_time==null?"":read_time;
        }

        public String getScheme() {
            return scheme==null?"":scheme;
        }

        /**
         * Leaves out id and create_time, and prints the strings raw, so a null shows as null
         * rather than "".
         */
        @Override
        public String toString() {
            return "MessageBean{" +
                    ", message_type=" + message_type +
                    ", status=" + status +
                    ", title='" + title + '\'' +
                    ", content='" + content + '\'' +
                    ", read_time='" + read_time + '\'' +
                    ", scheme='" + scheme + '\'' +
                    '}';
        }
    }
}
