/*
 * Wraps one page of comments so a paging list can read it through IsLoadMore: getList hands over
 * the same list as getDiscusses, and isMore says whether another page may be asked for. Each
 * DiscussesBean is a read-only row with no setters.
 */
package com.evderen.mediaartron.data.entity;

import com.evderen.mediaartron.ui.callback.IsLoadMore;

import java.util.List;

/**
 * One page of customer comments on a works type.
 */
public class CommentData implements IsLoadMore<CommentData.DiscussesBean> {
    /**
     * Defaults to false, so a page whose answer leaves the flag unset ends the paging.
     */
    private boolean isMore;
    private List<DiscussesBean> discusses;

    public List<DiscussesBean> getDiscusses() {
        return discusses;
    }

    @Override
    public boolean isMore() {
        return isMore;
    }

    /**
     * Returns the very list getDiscusses returns, not a copy; it is null while the field has not
     * been filled.
     */
    @Override
    public List<DiscussesBean> getList() {
        return discusses;
    }

    /**
     * picAddresses holds the comment's picture URLs separated by commas.
     */
    public static class DiscussesBean {
        private String nickname;
        private String headPortraitUrl;
        private String createTime;
        private String tags;
        private String content;
        private String picAddresses;

        public String getNickname() {
            return nickname;
        }

        public String getHeadPortraitUrl() {
            return headPortraitUrl;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getTags() {
            return tags;
        }

        public String getContent() {
            return content;
        }

        public String getPicAddresses() {
            return picAddresses;
        }
    }
}
