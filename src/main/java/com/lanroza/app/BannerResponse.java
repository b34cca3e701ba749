/*
 * Gson maps the banner endpoint's JSON onto a status string, which callers compare with "success",
 * and a list of items, each holding an image path that the dashboard appends to a base URL.
 */
package com.lanroza.app;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannerResponse {
    @SerializedName("status")
    private String status;

    @SerializedName("banners")
    private List<BannerItem> banners;

    public String getStatus() { return status; }
    public List<BannerItem> getBanners() { return banners; }

    public static class BannerItem {
        @SerializedName("image_url")
        private String imageUrl;

        public String getImageUrl() { return imageUrl; }
    }
}
