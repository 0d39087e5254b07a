/*
 * Builds and sends a rapid-order request. The order fields are copied into one of two private
 * chained beans, fastjson serializes the bean to JSON, and that text becomes the body of the order
 * API's createRapidOrder call. Which bean is used depends on whether an invoice was passed, so an
 * invoice key can appear only when one exists. The returned Observable is left for the caller to
 * subscribe to and schedule.
 */
package com.evderen.mediaartron.data.task;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.evderen.baselib.entity.Response;
import com.evderen.mediaartron.data.entity.Invoice;
import com.evderen.mediaartron.data.entity.OrderData;
import com.evderen.mediaartron.data.entity.WorksEntity;
import com.evderen.mediaartron.data.net.RetrofitHelper;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

import rx.Observable;

public class OrderTask {

    /**
     * Serializes the order fields with fastjson and posts them under utoken. The channel code
     * "evderen" and client code "android" go into the JSON, and the same two strings are passed
     * again as call arguments.
     */
    public static Observable<Response<OrderData>> createRapidOrder(String utoken, String memberId,
                                                                   String passportId, String couponCode,
                                                                   int isUseCard, String addressId,
                                                                   float expressFee, Invoice invoice,
                                                                   List<WorksEntity> workses, String applicationMarketCode, String couponid) {
        String jsonStr;

        // JsonBean is used when an invoice is given. Its setInvoice may still drop the invoice
        // when the title is empty, and fastjson by default leaves null fields out, so the JSON
        // then has the NoInvoiceBean shape.
        if (invoice != null) {
            jsonStr = JSONObject.toJSONString(new JsonBean()
                    .setMemberId(memberId)
                    .setPassportId(passportId)
                    .setCouponCode(couponCode)
                    .setAddressId(addressId)
                    .setExpressFee(expressFee)
                    .setIsUseCard(isUseCard)
                    .setWorkses(workses)
                    .setInvoice(invoice)
                    .setClientCode("android")
                    .setChannelCode("evderen")
                    .setApplicationMarketCode(applicationMarketCode)
                    .setCouponid(couponid));
        } else {
            // NoInvoiceBean takes the same setter calls minus setInvoice, so a field added to one
            // bean has to be added to the other and set in both branches.
            jsonStr = JSONObject.toJSONString(new NoInvoiceBean()
                    .setMemberId(memberId)
                    .setPassportId(passportId)
                    .setCouponCode(couponCode)
                    .setAddressId(addressId)
                    .setExpressFee(expressFee)
                    .setIsUseCard(isUseCard)
                    .setWorkses(workses)
                    .setClientCode("android")
                    .setChannelCode("evderen")
                    .setApplicationMarketCode(applicationMarketCode)
                    .setCouponid(couponid));
        }
        Log.e("order_debug",jsonStr);

        final String finalJsonStr = jsonStr;
        // Each writeTo makes a new stream from the saved JSON, writes up to 100 KB per chunk and
        // flushes after each chunk, so the body can be written more than once.
        RequestBody requestBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                return MediaType.parse("application/json");
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                InputStream inputStream = new BufferedInputStream(new ByteArrayInputStream(finalJsonStr.getBytes()));
                byte[] buff = new byte[1024 * 100];
                int len;

                while ((len = inputStream.read(buff)) != -1) {
                    sink.write(buff, 0, len);
                    sink.flush();
                }

                inputStream.close();
            }
        };

        // utoken travels as its own argument, not inside the JSON body.
        return RetrofitHelper.getOrderApi().createRapidOrder(utoken, requestBody, "evderen", "android");
    }

    /**
     * JSON shape for an order with an invoice. fastjson reads it through the getters, so each
     * getter name gives a key, for example getIsUseCard gives isUseCard and getWorkses gives
     * workses. Every setter returns this, so createRapidOrder can chain the calls.
     */
    private static class JsonBean {
        /**
         * couponid is a separate key from couponCode, and both are written when set.
         */
        private String couponid;

        public String getCouponid() {
            return couponid;
        }

        public JsonBean setCouponid(String couponid) {
            this.couponid = couponid;
            return this;
        }

        /**
         * A field whose setter is never called stays 0 or null. fastjson writes the zeros but by
         * default omits the nulls.
         */
        private String memberId;
        private String passportId;
        private String clientCode;
        private String channelCode;
        private String couponCode;
        private String addressId;
        private String applicationMarketCode;
        private float expressFee;
        private Invoice invoice;
        private List<WorksEntity> workses;
        private int isUseCard;

        public String getChannelCode() {
            return channelCode;
        }

        public JsonBean setChannelCode(String channelCode) {
            this.channelCode = channelCode;
            return this;
        }

        public String getClientCode() {
            return clientCode;
        }

        public JsonBean setClientCode(String clientCode) {
            this.clientCode = clientCode;
            return this;
        }

        public String getMemberId() {
            return memberId;
        }

        public JsonBean setMemberId(String memberId) {
            this.memberId = memberId;
            return this;
        }

        public String getPassportId() {
            return passportId;
        }

        public JsonBean setPassportId(String passportId) {
            this.passportId = passportId;
            return this;
        }

        public String getApplicationMarketCode() {
            return applicationMarketCode;
        }

        public JsonBean setApplicationMarketCode(String applicationMarketCode) {
            this.applicationMarketCode = applicationMarketCode;
            return this;
        }

        public int getIsUseCard() {
            return isUseCard;
        }

        public JsonBean setIsUseCard(int isUseCard) {
            this.isUseCard = isUseCard;
            return this;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public JsonBean setCouponCode(String couponCode) {
            this.couponCode = couponCode;
            return this;
        }

        public String getAddressId() {
            return addressId;
        }

        public JsonBean setAddressId(String addressId) {
            this.addressId = addressId;
            return this;
        }

        public float getExpressFee() {
            return expressFee;
        }

        public JsonBean setExpressFee(float expressFee) {
            this.expressFee = expressFee;
            return this;
        }

        public Invoice getInvoice() {
            return invoice;
        }

        /**
         * A null invoice is swapped for an empty Invoice so getTitle can be called. The field ends
         * up null whenever the title is null or empty, because TextUtils.isEmpty covers both, so
         * an invoice without a title is not serialized.
         */
        public JsonBean setInvoice(Invoice invoice) {
            if (invoice == null) invoice = new Invoice();
            this.invoice = TextUtils.isEmpty(invoice.getTitle()) ? null : invoice;
            return this;
        }

        public List<WorksEntity> getWorkses() {
            return workses;
        }

        public JsonBean setWorkses(List<WorksEntity> workses) {
            this.workses = workses;
            return this;
        }
    }

    /**
     * Same fields as JsonBean without the invoice; used when createRapidOrder receives a null
     * invoice, so the JSON has no invoice key.
     */
    private static class NoInvoiceBean {
        /**
         * As in JsonBean, couponid is sent next to couponCode, not in place of it.
         */
        private String couponid;

        public String getCouponid() {
            return couponid;
        }

        public NoInvoiceBean setCouponid(String couponid) {
            this.couponid = couponid;
            return this;
        }

        private String memberId;
        private String passportId;
        private String clientCode;
        private String channelCode;
        private String couponCode;
        private String addressId;
        private String applicationMarketCode;
        private float expressFee;
        private List<WorksEntity> workses;
        private int isUseCard;

        public String getChannelCode() {
            return channelCode;
        }

        public NoInvoiceBean setChannelCode(String channelCode) {
            this.channelCode = channelCode;
            return this;
        }

        public String getClientCode() {
            return clientCode;
        }

        public NoInvoiceBean setClientCode(String clientCode) {
            this.clientCode = clientCode;
            return this;
        }

        public String getMemberId() {
            return memberId;
        }

        public NoInvoiceBean setMemberId(String memberId) {
            this.memberId = memberId;
            return this;
        }

        public String getPassportId() {
            return passportId;
        }

        public NoInvoiceBean setPassportId(String passportId) {
            this.passportId = passportId;
            return this;
        }

        public String getApplicationMarketCode() {
            return applicationMarketCode;
        }

        public NoInvoiceBean setApplicationMarketCode(String applicationMarketCode) {
            this.applicationMarketCode = applicationMarketCode;
            return this;
        }

        public int getIsUseCard() {
            return isUseCard;
        }

        public NoInvoiceBean setIsUseCard(int isUseCard) {
            this.isUseCard = isUseCard;
            return this;
        }

        public String getCouponCode() {
            return couponCode;
        }

        public NoInvoiceBean setCouponCode(String couponCode) {
            this.couponCode = couponCode;
            return this;
        }

        public String getAddressId() {
            return addressId;
        }

        public NoInvoiceBean setAddressId(String addressId) {
            this.addressId = addressId;
            return this;
        }

        public float getExpressFee() {
            return expressFee;
        }

        public NoInvoiceBean setExpressFee(float expressFee) {
            this.expressFee = expressFee;
            return this;
        }

        public List<WorksEntity> getWorkses() {
            return workses;
        }

        public NoInvoiceBean setWorkses(List<WorksEntity> workses) {
            this.workses = workses;
            return this;
        }
    }
}
