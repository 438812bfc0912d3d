package gjhl.com.horn;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import stubserver.ApiServer;
import stubserver.Store;

import static gjhl.com.horn.TestServer.fields;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * The API server stand-in's rules for posts, on its own over HTTP: the asking user's flags, replies
 * and comment pages, and applications as the poster's lists show and delete them.
 */
public class ContentServerTest {

    /**
     * Shared by all tests in the class: start creates it once and stop ends it once, so data left
     * by one test stays visible to the next.
     */
    private static ApiServer server;
    /**
     * Taken from the server so the tests can seed users and posts that the routes then answer
     * from.
     */
    private static Store store;

    @BeforeClass
    public static void start() {
        // With port 0 the server takes any free port, and requests find it through root() instead
        // of a fixed address.
        server = ApiServer.start(0);
        store = server.store();
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    private static JSONObject post(String route, String... fields) throws Exception {
        return post(server, route, fields);
    }

    /** POSTs the fields (name, value, ...) to the server's route, signed as the app signs. */
    static JSONObject post(ApiServer server, String route, String... fields) throws Exception {
        // The same instant feeds the signature, the timestamp and the expiry, so all three agree;
        // the expiry is 120000 ms, two minutes, later.
        long now = System.currentTimeMillis();
        StringBuilder body = new StringBuilder("signal=" + ApiServer.signal(now) + "&timestamp=" + now
                + "&overTimeIvalStr=" + (now + 120000));
        // fields is read as name/value pairs, so an odd count makes fields[i + 1] run out of
        // bounds; only the values are URL-encoded, and names go as given.
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        // Every route goes through the same index.php entry, with the route in the s parameter;
        // "Index/addCollect" becomes root + "/index.php?s=/Api/Index/addCollect".
        HttpURLConnection connection = (HttpURLConnection) new URL(server.root() + "/index.php?s=/Api/" + route).openConnection();
        // With output enabled, HttpURLConnection sends the request as a POST with the body written
        // below.
        connection.setDoOutput(true);
        // Closing the stream finishes the body before the reply is read.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // getInputStream throws on an HTTP error status, so a route that fails at that level fails
        // the test instead of yielding JSON.
        try (InputStream in = connection.getInputStream()) {
            // All bytes are gathered before decoding, so a UTF-8 character is never split.
            for (int b; (b = in.read()) >= 0; ) bytes.write(b);
        }
        return JSON.parseObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
    }

    @Test
    public void detailsCarryTheAskingUsersFlags() throws Exception {
        String author = store.newUser().uid;
        String reader = store.newUser().uid;
        String news = store.addPost(Store.NEWS, author, fields("title", "新闻", "category_id", "1,2"));
        String other = store.addPost(Store.NEWS, author, fields("title", "相关", "category_id", "2"));
        String trade = store.addPost(Store.SUPPLY, author, fields("title", "供应"));
        // A news post and a supply post, though added as different kinds, must not get the same
        // id.
        assertNotEquals(news, trade);

        // Collecting is not repeatable: the first add for this user, post and type answers status
        // 1, and the same add again answers 0.
        assertEquals(1, post("Index/addCollect", "user_id", reader, "art_id", news, "type", "1").getIntValue("status"));
        assertEquals(0, post("Index/addCollect", "user_id", reader, "art_id", news, "type", "1").getIntValue("status"));
        // The follow and praise replies are not checked; their effect shows in the detail flags
        // below.
        post("Index/attention", "user_id", reader, "friend_id", author);
        post("Index/praise", "info_id", news, "user_id", reader, "type", "1");
        JSONObject detail = post("Index/infoDetail", "id", news, "user_id", reader);
        JSONObject lists = detail.getJSONObject("lists");
        // The flags are joined so that one assertion reports all four: collected, following the
        // author, praised, and a praise count of 1.
        assertEquals("1/1/1/1", lists.getString("is_collect") + "/" + lists.getString("is_attention") + "/"
                + lists.getString("is_praise") + "/" + lists.getString("praise_num"));
        // The first recommendation is the other news post, which shares category 2 with this
        // post's "1,2".
        assertEquals(other, detail.getJSONArray("recommend").getJSONObject(0).getString("id"));
        // The flags belong to the asking user: the author never collected the post, so for them
        // is_collect is "0".
        assertEquals("0", post("Index/infoDetail", "id", news, "user_id", author).getJSONObject("lists").getString("is_collect"));

        // The supply post is collected with type "5", the same value its detail reports as
        // search_type below.
        assertEquals(1, post("Index/addCollect", "user_id", reader, "art_id", trade, "type", "5").getIntValue("status"));
        JSONObject supply = post("Index/tradeDetail", "id", trade, "user_id", reader).getJSONObject("data");
        assertEquals("1/2/5", supply.getString("is_collect") + "/" + supply.getString("type") + "/" + supply.getString("search_type"));
        post("User/cancelAttention", "user_id", reader, "friend_id", author);
        // After unfollowing, the profile route reports is_attention "0" for the reader.
        assertEquals("0", post("User/friendInfo", "user_id", reader, "friend_id", author).getJSONObject("data").getString("is_attention"));
        // friendArts lists all three of the author's posts, news and supply alike.
        assertEquals(3, post("User/friendArts", "friend_id", author).getJSONArray("data").size());
    }

    @Test
    public void repliesNameTheirParentAndCommentsComeInPagesFromOne() throws Exception {
        String uid = store.newUser().uid;
        String news = store.addPost(Store.NEWS, uid, fields("title", "新闻"));
        // Twenty top-level comments (pid "0") come first, so the parent added after them is newer
        // than all of them.
        for (int i = 0; i < 20; i++) store.addComment(news, 1, uid, "评论" + i, "0");
        String parent = store.addComment(news, 1, uid, "被回复", "0").id;

        // A reply whose pid names an existing comment is accepted.
        assertEquals(1, post("Index/addComment", "user_id", uid, "art_id", news, "title", "回复", "pid", parent, "type", "1").getIntValue("status"));
        // A pid with no comment behind it is refused with status 0.
        assertEquals(0, post("Index/addComment", "user_id", uid, "art_id", news, "title", "回复", "pid", "999999", "type", "1").getIntValue("status"));
        // Pages hold num comments each, and there are 22 in all (20 seeded, the parent and the
        // reply), so page 1 is full at 20.
        JSONArray first = post("Index/getComment", "art_id", news, "type", "1", "page", "1", "num", "20").getJSONArray("data");
        assertEquals(20, first.size());
        // Comments come newest first: row 0 is the reply, and it carries the comment it answers as
        // commitEntity along with that comment's id as pid.
        assertEquals("被回复", first.getJSONObject(0).getJSONObject("commitEntity").getString("title"));
        assertEquals(parent, first.getJSONObject(0).getString("pid"));
        // Page 2 holds the remaining 22 - 20 = 2 comments.
        assertEquals(2, post("Index/getComment", "art_id", news, "type", "1", "page", "2", "num", "20").getJSONArray("data").size());
        // Pages count from 1; page 0 answers status 0 instead of a list.
        assertEquals(0, post("Index/getComment", "art_id", news, "type", "1", "page", "0", "num", "20").getIntValue("status"));
    }

    @Test
    public void applicationsAreListedAndDeletedUnderTheirOwnId() throws Exception {
        Store.User employer = store.newUser();
        String seeker = store.newUser().uid;
        // For this new employer the publish check on type 1 answers status -1; the job ad is added
        // directly in the store below.
        assertEquals(-1, post("Publish/publish", "user_id", employer.uid, "type", "1").getIntValue("status"));
        String employ = store.addPost(Store.EMPLOY, employer.uid, fields("title", "招聘", "type", "1"));
        // A new seeker has no CV yet, so jobLists is empty.
        assertEquals(0, post("Index/jobLists", "user_id", seeker).getJSONArray("data").size());

        // The fee for publishing type 2 comes back in money, "0" for this user.
        assertEquals("0", post("Publish/publish", "user_id", seeker, "type", "2").getString("money"));
        // Creates the seeker's CV; the reply is not checked, since the jobLists read below shows
        // the CV.
        post("Publish/addJob", "user_id", seeker, "name", "张三", "position", "会计", "phone", "13800000000", "sex", "1", "birth", "1990-05-01");
        JSONObject cv = post("Index/jobLists", "user_id", seeker).getJSONArray("data").getJSONObject(0);
        // Applying twice with the same CV to the same ad answers 1 and then 0.
        assertEquals(1, post("Index/apply", "user_id", seeker, "job_id", cv.getString("id"), "employ_id", employ).getIntValue("status"));
        assertEquals(0, post("Index/apply", "user_id", seeker, "job_id", cv.getString("id"), "employ_id", employ).getIntValue("status"));

        // The employer collects the CV with type 4, which employData counts under the key
        // "collcet".
        post("Index/addCollect", "user_id", employer.uid, "art_id", cv.getString("id"), "type", "4");
        JSONObject counts = post("User/employData", "user_id", employer.uid, "employ_id", employ).getJSONObject("data");
        // One application received and one collect give "1/1".
        assertEquals("1/1", counts.getString("receive") + "/" + counts.getString("collcet"));
        // A received application is listed under its own id, not the CV's, and that id is what
        // jobDetail and delApply take.
        String applyId = post("User/receiveJob", "employ_id", employ, "page", "1", "num", "20").getJSONArray("data").getJSONObject(0).getString("id");
        assertEquals("会计", post("Index/jobDetail", "id", applyId, "user_id", employer.uid).getJSONObject("data").getString("position"));
        // Deleting by the application id with type "2" removes it from the ad's received list,
        // which is empty afterwards.
        assertEquals(1, post("User/delApply", "apply_id", applyId, "type", "2").getIntValue("status"));
        assertEquals(0, post("User/receiveJob", "employ_id", employ, "page", "1", "num", "20").getJSONArray("data").size());
    }
}
