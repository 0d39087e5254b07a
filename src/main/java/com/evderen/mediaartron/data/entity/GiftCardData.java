/*
 * Holds one page of gift-card transaction records: the page number, page size, total page count,
 * total record count and the list of log entries. It feeds the IsLoadMore callback by exposing
 * that list. Both the page and each entry are Parcelable, so a page can be handed between Android
 * components. Entries are written as a typed list and rebuilt through GiftcardLogsEntity.CREATOR,
 * so the nested class must keep its CREATOR in step with its fields.
 */
package com.evderen.mediaartron.data.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.evderen.mediaartron.ui.callback.IsLoadMore;

import java.util.List;

public class GiftCardData implements Parcelable, IsLoadMore<GiftCardData.GiftcardLogsEntity> {
    /**
     * Page and record totals are float while page number and size are int; each is parcelled with
     * the matching writeFloat or writeInt call, and the reads must use the same types.
     */
    private float pageTotal;
    private List<GiftcardLogsEntity> giftcardLogs;
    private int pageNo;
    private float recordCount;
    private int pageSize;

    public void setPageTotal(float pageTotal) {
        this.pageTotal = pageTotal;
    }

    public void setGiftcardLogs(List<GiftcardLogsEntity> giftcardLogs) {
        this.giftcardLogs = giftcardLogs;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setRecordCount(float recordCount) {
        this.recordCount = recordCount;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public float getPageTotal() {
        return pageTotal;
    }

    public List<GiftcardLogsEntity> getGiftcardLogs() {
        return giftcardLogs;
    }

    public int getPageNo() {
        return pageNo;
    }

    public float getRecordCount() {
        return recordCount;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * Returns false regardless of pageNo and pageTotal, so this object never signals another page
     * through IsLoadMore.
     */
    @Override
    public boolean isMore() {
        return false;
    }

    /**
     * Hands the load-more callback the same list object the setter stored, so changes made through
     * it also show up in getGiftcardLogs.
     */
    @Override
    public List<GiftcardLogsEntity> getList() {
        return giftcardLogs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor: pageTotal, logs, pageNo, recordCount, pageSize.
        dest.writeFloat(this.pageTotal);
        dest.writeTypedList(this.giftcardLogs);
        dest.writeInt(this.pageNo);
        dest.writeFloat(this.recordCount);
        dest.writeInt(this.pageSize);
    }

    public GiftCardData() {
    }

    protected GiftCardData(Parcel in) {
        this.pageTotal = in.readFloat();
        // createTypedArrayList pairs with writeTypedList above and uses the entry CREATOR to
        // rebuild each record.
        this.giftcardLogs = in.createTypedArrayList(GiftcardLogsEntity.CREATOR);
        this.pageNo = in.readInt();
        this.recordCount = in.readFloat();
        this.pageSize = in.readInt();
    }

    public static final Parcelable.Creator<GiftCardData> CREATOR = new Parcelable.Creator<GiftCardData>() {
        @Override
        public GiftCardData createFromParcel(Parcel source) {
            return new GiftCardData(source);
        }

        @Override
        public GiftCardData[] newArray(int size) {
            return new GiftCardData[size];
        }
    };

    /**
     * One gift-card transaction: amount, trade type, refund flag, pass id, remarks and creation
     * date, with everything but the amount kept as strings.
     */
    public static class GiftcardLogsEntity implements Parcelable {
        private float tradeAmount;
        private String isRefunded;
        private String passId;
        private String id;
        private String remarks;
        private String tradeType;
        private String createDate;

        public void setTradeAmount(float tradeAmount) {
            this.tradeAmount = tradeAmount;
        }

        public void setIsRefunded(String isRefunded) {
            this.isRefunded = isRefunded;
        }

        public void setPassId(String passId) {
            this.passId = passId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setTradeType(String tradeType) {
            this.tradeType = tradeType;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public float getTradeAmount() {
            return tradeAmount;
        }

        public String getIsRefunded() {
            return isRefunded;
        }

        public String getPassId() {
            return passId;
        }

        public String getId() {
            return id;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getTradeType() {
            return tradeType;
        }

        public String getCreateDate() {
            return createDate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Every field after the amount is a string, so the constructor below must read them in
            // this exact order or values land in the wrong fields without any error.
            dest.writeFloat(this.tradeAmount);
            dest.writeString(this.isRefunded);
            dest.writeString(this.passId);
            dest.writeString(this.id);
            dest.writeString(this.remarks);
            dest.writeString(this.tradeType);
            dest.writeString(this.createDate);
        }

        public GiftcardLogsEntity() {
        }

        protected GiftcardLogsEntity(Parcel in) {
            this.tradeAmount = in.readFloat();
            this.isRefunded = in.readString();
            this.passId = in.readString();
            this.id = in.readString();
            this.remarks = in.readString();
            this.tradeType = in.readString();
            this.createDate = in.readString();
        }

        /**
         * Used by the outer class's createTypedArrayList to rebuild each entry in the list.
         */
        public static final Parcelable.Creator<GiftcardLogsEntity> CREATOR = new Parcelable.Creator<GiftcardLogsEntity>() {
            @Override
            public GiftcardLogsEntity createFromParcel(Parcel source) {
                return new GiftcardLogsEntity(source);
            }

            @Override
            public GiftcardLogsEntity[] newArray(int size) {
                return new GiftcardLogsEntity[size];
            }
        };
    }
}
