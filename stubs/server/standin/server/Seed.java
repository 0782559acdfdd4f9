// Stand-in for the app's backend: the data a fresh stand-in server starts with (a catalogue of
// circles with cover images, an official account with a welcome post, the system config, one
// launch image, one hybrid module, print products). Everything else is made through the API.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

final class Seed {
    private Seed() {
    }

    static final String[][] CIRCLES = {
            {"Illustration", "Drawings and paintings of every kind"},
            {"Cosplay", "Costumes, props and photo shoots"},
            {"Fiction", "Stories, series and chapters"},
            {"Anime", "Talk about the season's shows"},
            {"Games", "Play, fan art and guides"},
            {"Photography", "Cameras, light and places"},
            {"Comics", "Strips, pages and doujin"},
            {"Music", "Songs, covers and instruments"},
    };

    static void fill(Store s) {
        int[] colours = {0xE57373, 0x64B5F6, 0x81C784, 0xFFB74D, 0xBA68C8, 0x4DB6AC, 0xF06292, 0x90A4AE};
        for (int i = 0; i < CIRCLES.length; i++) {
            JSONObject img = s.addUpload(Images.solidPng(64, 64, colours[i]), "image/png", "coverPic", null);
            s.addCircle(CIRCLES[i][0], CIRCLES[i][1], img.getString("id"));
        }

        JSONObject official = s.createUser("Gacha Official");
        official.put("firstLogin", false);
        official.put("intro", "News and help from the team");
        official.put("official", true);
        JSONObject avatar = s.addUpload(Images.solidPng(48, 48, 0x3F51B5), "image/png", "headPic", official.getString("uid"));
        official.put("avatarID", avatar.getString("id"));
        String firstCircle = s.circles.keySet().iterator().next();
        s.joinCircle(official.getString("uid"), firstCircle);
        JSONObject pic = s.addUpload(Images.solidPng(320, 240, 0xFFCC80), "image/png", "postPic", official.getString("uid"));
        s.addPost(official.getString("uid"), firstCircle, 0, "Welcome",
                "<p>Welcome! Join circles, post pictures and stories, and follow the people you like.</p>",
                Arrays.asList(pic.getString("id")), Arrays.asList("welcome"));

        JSONObject config = new JSONObject(true);
        config.put("interval", 300);
        config.put("inpin", 0);
        config.put("us", 1);
        config.put("ps", 1);
        JSONArray shares = new JSONArray();
        shares.add(share(0, 10, "A post worth a look", "Shared from Gacha"));
        shares.add(share(1, 10, "A list worth a look", "Shared from Gacha"));
        shares.add(share(2, 10, "A circle worth a look", "Shared from Gacha"));
        shares.add(share(10, 10, "Post on Gacha", null));
        shares.add(share(11, 10, "List on Gacha", null));
        shares.add(share(12, 10, "Circle on Gacha", null));
        config.put("shareModels", shares);
        s.configs.put("", config);

        JSONObject splashImg = s.addUpload(Images.solidPng(90, 160, 0x263238), "image/png", "launchPic", null);
        JSONObject launch = new JSONObject(true);
        launch.put("imageID", splashImg.getString("id"));
        launch.put("showSecs", 3);
        launch.put("category", 1);
        launch.put("authorName", "Gacha Official");
        launch.put("text", "Welcome");
        launch.put("color", 2);
        launch.put("t", -1);
        launch.put("v", "");
        s.launchImages.add(launch);

        s.authorizationDescription = "When authorization is on, others may share your original work with your name shown.";

        PrintHandlers.seed(s);
        PostHandlers.seed(s);
    }

    private static JSONObject share(int itemType, int priority, String content, String extra) {
        JSONObject o = new JSONObject(true);
        o.put("itemType", itemType);
        o.put("priority", priority);
        o.put("content", content);
        if (extra != null) o.put("extra", extra);
        return o;
    }
}
