package gjhl.com.horn;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import stubserver.ApiServer;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/**
 * The API server stand-in's rules for the home feeds (on its seed posts), publishing, the user's
 * own lists and the system messages it makes, on its own over HTTP.
 */
public class FeedServerTest {

    private static ApiServer server;
    private static Store store;

    @BeforeClass
    public static void start() {
        server = ApiServer.start(0);
        store = server.store();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static JSONObject post(String route, String... fields) throws Exception {
        return ContentServerTest.post(server, route, fields);
    }

    /**
     * Joins one key of each item in order with commas, so items titled A and B give "A,B" and an
     * empty array gives "".
     */
    private static String titles(JSONArray items, String key) {
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < items.size(); i++) titles.append(i == 0 ? "" : ",").append(items.getJSONObject(i).getString(key));
        return titles.toString();
    }

    private static JSONArray feed(String type, String categories, String location) throws Exception {
        return post("Index/index", "type", type, "category_id", categories, "location", location, "page", "1", "num", "20").getJSONArray("data");
    }

    @Test
    public void feedsFilterByIndustryAndCityAndPageOnTheLastId() throws Exception {
        // The expected titles come from the server's seed posts, so these lines depend on that
        // seed data.
        assertEquals("小批量服装加工怎么找工厂？,面料价格近期小幅回落", titles(feed("1", "1", "温州市"), "title"));
        assertEquals("招聘服装裁床工", titles(feed("3", "1", "温州市"), "title"));
        // "全国" widens the city filter: the same type and category give both ads, where the city
        // filter gave one.
        assertEquals("招聘服装裁床工,招聘服装样衣工", titles(feed("3", "1", "全国"), "title"));
        // An empty location applies no city filter.
        assertEquals("招聘制鞋车间主管", titles(feed("3", "2", ""), "title"));
        // Type 4 items carry a name instead of a title, and the list "1,2" matches either
        // category.
        assertEquals("李娜", titles(feed("4", "1,2", "杭州市"), "name"));
        // The first items of types 5 and 6 report type "1" and "2".
        assertEquals("1/2", feed("5", "", "").getJSONObject(0).getString("type") + "/" + feed("6", "", "").getJSONObject(0).getString("type"));

        JSONArray news = feed("1", "", "");
        String last = news.getJSONObject(0).getString("id");
        // Page 2 is keyed by the id passed in: passing the id of the feed's first item returns
        // every other item, size - 1 of them.
        JSONObject older = post("Index/index", "type", "1", "category_id", "", "location", "", "page", "2", "num", "20", "id", last);
        assertEquals(news.size() - 1, older.getJSONArray("data").size());
        // Page 2 without an id returns a reply with no data key.
        assertFalse(post("Index/index", "type", "3", "page", "2", "num", "20").containsKey("data"));
        assertEquals("开业季", post("Index/startAd").getJSONObject("lists").getString("title"));
    }

    @Test
    public void publishedPostsShowEverywhereUntilDeleted() throws Exception {
        Store.User user = store.newUser();
        // Funds are set directly on the stored user, and publishing below charges them.
        user.money = "20.00";
        // Without verification, addEmploy answers -1.
        assertEquals(-1, post("Publish/addEmploy", "user_id", user.uid, "title", "招聘电子工程师").getIntValue("status"));
        store.putAuthRequest(user.uid, new Store.AuthRequest(2, new JSONObject()));
        // Grants the level-2 request straight in the store, which raises the stored level and the
        // one infoDetail reports to 2.
        store.decideAuth(user.uid, 2, true);
        assertEquals("2/2", user.level + "/" + post("User/infoDetail", "user_id", user.uid).getJSONObject("data").getString("level"));
        assertEquals(1, post("Publish/addEmploy", "user_id", user.uid, "title", "招聘电子工程师", "describe", "设计电源",
                "category_id", "3", "city_id", "330300", "type", "1").getIntValue("status"));
        // The ad cost 10.00, taking the balance from 20.00 to 10.00.
        assertEquals("10.00", user.money);

        assertEquals(1, post("Publish/addTrade", "user_id", user.uid, "title", "供应电源板", "describe", "现货", "type", "6",
                "category_id", "3", "city_id", "330300").getIntValue("status"));
        // The new post is found in the type 6 feed through its category 3 and the city its city_id
        // maps to.
        JSONObject supply = feed("6", "3", "温州市").getJSONObject(0);
        // Published with type "6", the post is reported with type "2" and search_type "5".
        assertEquals("供应电源板/2/5", supply.getString("title") + "/" + supply.getString("type") + "/" + supply.getString("search_type"));
        assertEquals("供应电源板", titles(post("Index/search", "type", "6", "title", "电源").getJSONArray("data"), "title"));
        assertEquals("招聘电子工程师", titles(post("Index/search", "type", "1", "title", "工程师").getJSONArray("data"), "title"));
        // searchArts matches the user's own posts on their description as well as their title.
        assertEquals("供应电源板", titles(post("User/searchArts", "user_id", user.uid, "title", "现货").getJSONArray("data"), "title"));

        String reader = store.newUser().uid;
        post("Index/addCollect", "user_id", reader, "art_id", supply.getString("id"), "type", "5");
        // The reader's collects can be searched by the collected post's title.
        assertEquals(1, post("User/searchCollect", "user_id", reader, "title", "电源", "page", "1", "num", "20").getJSONArray("data").size());
        // Deleting needs the post's own kind: type "3" fails for the supply post, and type "5"
        // removes it.
        assertEquals(0, post("User/delArt", "id", supply.getString("id"), "type", "3").getIntValue("status"));
        assertEquals(1, post("User/delArt", "id", supply.getString("id"), "type", "5").getIntValue("status"));
        // Deleting the post also drops it from the reader's collects.
        assertEquals(0, post("User/myCollect", "user_id", reader, "page", "1", "num", "20").getJSONArray("data").size());
    }

    @Test
    public void eventsBecomeMessagesCountedUntilRead() throws Exception {
        Store.User author = store.newUser();
        Store.User reader = store.newUser();
        String news = store.addPost(Store.NEWS, author.uid, new JSONObject());
        String question = store.addPost(Store.QUESTION, author.uid, new JSONObject());
        // The author's own comment produces no message.
        post("Index/addComment", "user_id", author.uid, "art_id", news, "title", "自己的评论", "type", "1");
        post("Index/addComment", "user_id", reader.uid, "art_id", news, "title", "好文", "type", "1");
        // The reader's comment and answer become one art message and one question message for the
        // author.
        post("Index/addAnswer", "user_id", reader.uid, "question_id", question, "content", "回答");
        store.putAuthRequest(author.uid, new Store.AuthRequest(1, new JSONObject()));
        // A refused verification request produces the system message.
        store.decideAuth(author.uid, 1, false);

        JSONObject counts = post("Message/myMessage", "user_id", author.uid);
        assertEquals("1/1/1", counts.getString("system_count") + "/" + counts.getString("question_count") + "/" + counts.getString("art_count"));
        JSONObject page = post("Message/systemMessage", "user_id", author.uid, "page", "1", "num", "20");
        // The system list holds types 2, 0 and 1 in that order, and the second, type 0, points at
        // the question.
        assertEquals("2,0,1", titles(page.getJSONArray("data"), "type"));
        assertEquals(question, page.getJSONArray("data").getJSONObject(1).getString("art_id"));
        assertNotNull(page.getString("hot_line"));
        // checkArt answers status 1 for the question with art_type "3".
        assertEquals(1, post("Message/checkArt", "art_type", "3", "type", "0", "art_id", question).getIntValue("status"));

        // readPush resets all three counts to zero and sets system_time.
        post("Message/readPush", "user_id", author.uid);
        counts = post("Message/myMessage", "user_id", author.uid);
        assertEquals("0/0/0", counts.getString("system_count") + "/" + counts.getString("question_count") + "/" + counts.getString("art_count"));
        assertFalse(counts.getString("system_time").isEmpty());

        post("Index/attention", "user_id", reader.uid, "friend_id", author.uid);
        // With both users following each other, double, my and other each count 1.
        post("Index/attention", "user_id", author.uid, "friend_id", reader.uid);
        JSONObject follows = post("User/attentionCount", "user_id", author.uid).getJSONObject("data");
        assertEquals("1/1/1", follows.getString("double") + "/" + follows.getString("my") + "/" + follows.getString("other"));
        // After the author unfollows, the reader is still listed under type 3, with is_attention
        // "0".
        post("User/cancelAttention", "user_id", author.uid, "friend_id", reader.uid);
        JSONObject fan = post("User/myAttention", "user_id", author.uid, "type", "3", "page", "1", "num", "20").getJSONArray("data").getJSONObject(0);
        assertEquals(reader.uid + "/0", fan.getString("uid") + "/" + fan.getString("is_attention"));
        // The type 1 list is empty now that the follow runs one way only.
        assertEquals(0, post("User/myAttention", "user_id", author.uid, "type", "1", "page", "1", "num", "20").getJSONArray("data").size());
    }
}
