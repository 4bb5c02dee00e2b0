/*
 * Backend stand-in (stubs/server): the endpoints of news, events, image gallery, YouTube and live
 * streaming, and the generic child view of a module (getChildViewMap). Data keys: news_categories,
 * news_items, news_breaking, events, event_images, event_attendees (written), gallery_categories,
 * gallery_images, youtube_categories, youtube_videos, livestreaming, livestreaming_videos,
 * child_views.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class MediaEndpoints {

    private MediaEndpoints() {
    }

    public static void register(BackendServer server) {
        server.on("getNewsList", MediaEndpoints::newsList);
        server.on("searchNews", MediaEndpoints::searchNews);
        server.on("getNewsDetail", MediaEndpoints::newsDetail);
        server.on("getEventList", MediaEndpoints::eventList);
        server.on("getEventImageList", req -> Store.ok(req.store.where("event_images", "event_id", req.required("event_id"))));
        server.on("attendEvent", MediaEndpoints::attendEvent);
        server.on("getImageGalleryCategories", req -> Store.ok(Store.map("category",
                req.store.where("gallery_categories", "relation_id", req.s("relation_id")))));
        server.on("getGalleryImages", req -> Store.ok(req.store.where("gallery_images",
                "relation_id", req.s("relation_id"), "category_id", req.required("category_id"))));
        server.on("getYouTubeCategories", req -> Store.ok(req.store.where("youtube_categories", "relation_id", req.s("relation_id"))));
        server.on("getYouTubeListing", req -> Store.ok(req.store.where("youtube_videos",
                "relation_id", req.s("relation_id"), "category_id", req.required("category_id"))));
        server.on("getLiveStreamingData", req -> Store.ok(req.store.find("livestreaming", "relation_id", req.s("relation_id"))));
        server.on("getChannelVideoList", MediaEndpoints::channelVideoList);
        server.on("getChildViewMap", MediaEndpoints::childView);
    }

    /**
     * The news model of the app configuration (AppNewsModel): breaking news, the newest featured
     * and latest articles (one page) and the category tree.
     */
    public static Map<String, Object> newsModel(Store store) {
        return Store.map("breakingNews", store.table("news_breaking"),
                "latestNews", listFields(Store.page(newest(store.where("news_items")), 1)),
                "newsCategory", store.table("news_categories"));
    }

    /**
     * category "Latest" (all), "Trending" (is_trending "1") or a category id (the category and its
     * children); newest first, page by page.
     */
    private static Object newsList(Request req) {
        String category = req.required("category");
        List<JsonObject> rows;
        if (category.equals("Latest")) {
            rows = req.store.where("news_items");
        } else if (category.equals("Trending")) {
            rows = req.store.where("news_items", "is_trending", "1");
        } else {
            rows = inCategory(req.store, category);
        }
        return newsPage(newest(rows), req.i("page"));
    }

    /** The articles whose title or text holds the keyword (any case), in one category or all. */
    private static Object searchNews(Request req) {
        String keyword = req.required("keyword").toLowerCase(Locale.ROOT);
        String category = req.s("category_id");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : category.isEmpty() ? req.store.where("news_items") : inCategory(req.store, category)) {
            if ((Store.str(row, "news_title") + " " + Store.str(row, "news")).toLowerCase(Locale.ROOT).contains(keyword)) {
                rows.add(row);
            }
        }
        return newsPage(newest(rows), req.i("page"));
    }

    /** One article and up to five other articles of its category, newest first. */
    private static Object newsDetail(Request req) {
        JsonObject news = req.store.find("news_items", "id", req.required("news_id"));
        if (news == null) {
            throw new BackendServer.Fail(404, "Unknown news " + req.s("news_id"));
        }
        List<JsonObject> related = new ArrayList<>();
        for (JsonObject row : newest(req.store.where("news_items", "category_id", Store.str(news, "category_id")))) {
            if (!row.equals(news) && related.size() < 5) {
                related.add(row);
            }
        }
        return Store.map("status", "1", "info", news, "related_news", listFields(related));
    }

    private static List<JsonObject> inCategory(Store store, String categoryId) {
        Set<String> ids = new HashSet<>();
        ids.add(categoryId);
        for (JsonElement e : store.table("news_categories")) {
            JsonObject parent = e.getAsJsonObject();
            if (Store.str(parent, "id").equals(categoryId) && parent.has("children")) {
                for (JsonElement child : parent.getAsJsonArray("children")) {
                    ids.add(Store.str(child.getAsJsonObject(), "id"));
                }
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.where("news_items")) {
            if (ids.contains(Store.str(row, "category_id"))) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** updated_date is "yyyy-MM-dd HH:mm:ss", so the text order is the time order. */
    private static List<JsonObject> newest(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject r) -> Store.str(r, "updated_date")).reversed());
        return rows;
    }

    private static Object newsPage(List<JsonObject> rows, int page) {
        int totalPage = (rows.size() + Store.PAGE_SIZE - 1) / Store.PAGE_SIZE;
        return Store.map("status", "1", "info", listFields(Store.page(rows, page)), "total_page", totalPage);
    }

    /** List rows leave the article text out. */
    private static List<JsonObject> listFields(List<JsonObject> rows) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : rows) {
            JsonObject copy = row.deepCopy();
            copy.remove("news");
            list.add(copy);
        }
        return list;
    }

    /** The module's events, soonest first (event_date "dd MMM yyyy"). */
    private static Object eventList(Request req) {
        List<JsonObject> events = req.store.where("events", "relation_id", req.s("relation_id"));
        SimpleDateFormat format = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        events.sort(Comparator.comparingLong(e -> {
            try {
                return format.parse(Store.str(e, "event_date")).getTime();
            } catch (ParseException ex) {
                return Long.MAX_VALUE;
            }
        }));
        return Store.ok(events);
    }

    /** Reserves seats of an event while enough are left; the attendee is stored. */
    private static Object attendEvent(Request req) {
        JsonObject event = req.store.find("events", "id", req.required("event_id"));
        if (event == null) {
            throw new BackendServer.Fail(404, "Unknown event " + req.s("event_id"));
        }
        String name = req.required("name");
        String email = req.required("email");
        int seats = req.i("seats");
        int left = Integer.parseInt(Store.str(event, "seats_left"));
        if (seats < 1) {
            return Store.map("status", "0", "error", "Please ask for at least one seat");
        }
        if (seats > left) {
            return Store.map("status", "0", "error", "Only " + left + " seats are left");
        }
        event.addProperty("seats_left", String.valueOf(left - seats));
        JsonObject attendee = new JsonObject();
        attendee.addProperty("event_id", Store.str(event, "id"));
        attendee.addProperty("name", name);
        attendee.addProperty("email", email);
        attendee.addProperty("seats", seats);
        req.store.insert("event_attendees", attendee);
        return Store.map("status", "1", "message", seats + " seats are reserved for " + name,
                "seats_left", String.valueOf(left - seats));
    }

    /**
     * A YouTube Data API search of a channel's videos of one event type ("live", "completed"),
     * newest first: maxResults a page; the page token is the index of the page's first video.
     */
    private static Object channelVideoList(Request req) {
        // Only checks that a key is sent, unlike the YouTube Data API, which also rejects a key it
        // does not know.
        req.required("key");
        List<JsonObject> videos = req.store.where("livestreaming_videos",
                "channel_id", req.required("channelId"), "event_type", req.required("eventType"));
        videos.sort(Comparator.comparing((JsonObject v) -> Store.str(v, "published_at")).reversed());
        int max = req.i("maxResults") > 0 ? req.i("maxResults") : 5;
        int from;
        try {
            // The page token here is the index of the page's first video, unlike the YouTube Data
            // API, whose nextPageToken is an opaque string the caller passes back unchanged.
            from = req.s("pageToken").isEmpty() ? 0 : Integer.parseInt(req.s("pageToken"));
        } catch (NumberFormatException e) {
            throw new BackendServer.Fail(400, "Invalid page token");
        }
        List<Object> items = new ArrayList<>();
        for (JsonObject v : videos.subList(Math.min(from, videos.size()), Math.min(from + max, videos.size()))) {
            items.add(Store.map("id", Store.map("videoId", Store.str(v, "video_id")),
                    "snippet", Store.map("title", Store.str(v, "title"), "description", Store.str(v, "description"),
                            "publishedAt", Store.str(v, "published_at"),
                            "thumbnails", Store.map("high", Store.map("url", Store.str(v, "thumb"))))));
        }
        return Store.map("nextPageToken", from + max < videos.size() ? String.valueOf(from + max) : null, "items", items);
    }

    /**
     * One child view (item) of a module, by relation_id and child_view_id. Rows of "child_views":
     * {"relation_id", "module_view_id", "info": {...the item...}}, or, for an item kept in an
     * area's own table, {"relation_id", "module_view_id", "table": "events", "row_id": "e1"} whose
     * info is the row of that table with that "id". Answer: {"status":"1","info":{...}}.
     */
    private static Object childView(Request req) {
        JsonObject view = req.store.find("child_views", "relation_id", req.s("relation_id"),
                "module_view_id", req.required("child_view_id"));
        String table = Store.str(view, "table");
        JsonObject info = view == null ? null : view.has("info") ? view.getAsJsonObject("info")
                : req.store.find(table, "id", Store.str(view, "row_id"));
        if (info == null) {
            throw new BackendServer.Fail(404, "Unknown child view " + req.s("child_view_id"));
        }
        return Store.ok(EngagementEndpoints.forDevice(req.store, table, info, req.s("device_id")));
    }
}
