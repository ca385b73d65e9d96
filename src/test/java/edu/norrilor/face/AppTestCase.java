package edu.norrilor.face;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import edu.garrobex.model.DownloadDatabase;
import edu.garrobex.model.DownloadDetail;
import edu.garrobex.model.DownloadItem;
import r065.edu.client.download.AppRegistry;
import r065.edu.client.download.DownloadTask;

/** The app in Robolectric with the course-server stand-in as its network. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected Application app;
    /** The stand-in's data folder. */
    protected File data;
    private NetworkInfo network;
    private final String proxyPort = System.getProperty("http.proxyPort");

    @Before
    public void startApp() throws IOException {
        app = RuntimeEnvironment.getApplication();
        data = StandInServer.dataDir();
        network = connectivity().getActiveNetworkInfo();
        for (String key : new String[] {"current_context", "mainActivity", "downloadList", "downloads",
                "downloaded", "refresh", "http_binder"}) {
            AppRegistry.put(key, null);
        }
    }

    @After
    public void restoreServer() throws IOException {
        System.setProperty("http.proxyPort", proxyPort);
        Files.copy(new File("stubs/data/course-1001.json").toPath(), new File(data, "course-1001.json").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
    }

    /** MainActivity as the OS starts it: its bind gets HttpService's binder. */
    protected MainActivity openMain(String page) {
        HttpService service = Robolectric.setupService(HttpService.class);
        Intent bind = new Intent("r065.edu.main.face.HTTP_SERVICE").setPackage(app.getPackageName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, HttpService.class), service.onBind(bind));
        Intent intent = new Intent(app, MainActivity.class).putExtra("MainActivity", page);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The course page, loaded from the stand-in. */
    protected Homepage openCoursePage() throws InterruptedException {
        final MainActivity main = openMain("homepage");
        waitFor(() -> main.homepage.resourceInfo != null);
        return main.homepage;
    }

    /** Runs the main looper until the condition holds; background tasks run on real threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    protected void setOnline(boolean online) {
        shadowOf(connectivity()).setActiveNetworkInfo(online ? network : null);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** Points the app's network at a port where nothing answers. */
    protected static void serverUnreachable() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        }
    }

    /** What the stand-in has kept of the feedback sent to it. */
    protected String feedbackLog() {
        try {
            File log = new File(data, "feedback.log");
            return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The stand-in's course 1001 as shipped, to change and serve with serve(). */
    protected static JSONObject course() throws IOException, JSONException {
        return new JSONObject(new String(Files.readAllBytes(new File("stubs/data/course-1001.json").toPath()),
                StandardCharsets.UTF_8));
    }

    protected void serve(JSONObject course) throws IOException {
        Files.write(new File(data, "course-1001.json").toPath(), course.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Saves the course 1001 as the app does when lessons are chosen; one detail per lesson. */
    protected void saveCourse(String category, DownloadDetail... details) {
        DownloadItem item = new DownloadItem();
        item.setResourceId(1001);
        item.setResourceName("课件入门");
        item.setCategory(category);
        item.setPicture("http://edu-server.example/upload/pic/1001.png");
        item.setCount(details.length);
        for (DownloadDetail detail : details) {
            item.addDetail(detail);
        }
        DownloadDatabase db = new DownloadDatabase(app);
        db.saveItem(item);
        db.close();
    }

    /** A lesson record: detail id, lesson number, stored name, KB in all and KB held, site 1 (phone). */
    protected static DownloadDetail lesson(int id, int number, String name, int kb, int heldKb) {
        DownloadDetail detail = new DownloadDetail();
        detail.setDetailId(id);
        detail.setNumber(number);
        detail.setName(name);
        detail.setTitle("lesson " + number);
        detail.setSize(kb);
        detail.setDownloadedSize(heldKb);
        detail.setSite(1);
        return detail;
    }

    /** Lessons waiting in the download queue, the first at its head; none of them is started. */
    protected List<DownloadTask> queue(int... detailIds) {
        List<DownloadTask> queue = new ArrayList<>();
        for (int id : detailIds) {
            queue.add(new DownloadTask(app, id, ""));
        }
        AppRegistry.put("downloadList", queue);
        return queue;
    }

    /** The row view that a list adapter makes for this position. */
    protected static View row(android.widget.ListView list, int position) {
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }
}
