/*
 * Records the read state of one message type, either by message id, by last read time, or by both.
 */
package com.xk.span.zutuan.bean.message;

import java.util.Objects;

public class MessageStatusBean {
    public long messageId;
    public String lastReadTime;
    public int type;

    public MessageStatusBean() {}

    public MessageStatusBean(long messageId, int type) {
        this.messageId = messageId;
        this.type = type;
    }

    public MessageStatusBean(String lastReadTime, int type) {
        this.lastReadTime = lastReadTime;
        this.type = type;
    }

    public MessageStatusBean(long messageId, String lastReadTime, int type) {
        this.messageId = messageId;
        this.lastReadTime = lastReadTime;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MessageStatusBean bean = (MessageStatusBean) o;

        // Equality looks at type alone, so two beans with the same type but a different messageId
        // or lastReadTime compare equal, and a set or map keeps only one per type.
        return type == bean.type;
    }

    @Override
    public int hashCode() {

        // Hashes only type, which keeps hashCode consistent with equals.
        return Objects.hash(type);
    }
}
