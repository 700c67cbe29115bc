package mw.android.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import belrenor.host.Host;
import mw.android.constant.SoftwareIdConst;
import mw.android.xupdate.entity.UpdateEntity;
import mw.android.xupdate.proxy.IUpdateHttpService;

/** The update library asks the update server through OkHttp, parses the offer into what the update framework reads and downloads the APK. */
@RunWith(RobolectricTestRunner.class)
public class UpdateLibraryTest {
    @Test
    public void checkParseAndDownload() throws Exception {
        // Must come first: Host.updates() stays null until servers() has started the update
        // server.
        Host.servers();
        byte[] apk = new byte[40000];
        // The fixed seed 3 gives the same APK bytes on every run.
        new Random(3).nextBytes(apk);
        File offered = new File(Host.updates().dir(), "Controller-98.1.apk");
        Files.write(offered.toPath(), apk);
        offered.deleteOnExit();
        OKHttpUpdateHttpService http = new OKHttpUpdateHttpService();

        String request = RequestUpdateEntity.create(RuntimeEnvironment.getApplication(), SoftwareIdConst.SMARTCAST_CONTROLLER).toJson().toString();
        CompletableFuture<String> reply = new CompletableFuture<>();
        http.asyncPostJson(Host.updates().baseUrl() + "/update", request, callback(reply));
        // get throws TimeoutException after 10 seconds, or ExecutionException wrapping whatever
        // onError passed.
        String json = reply.get(10, TimeUnit.SECONDS);
        // Input that is not JSON parses to null rather than throwing.
        assertNull("a reply that is no JSON is no update", new CustomUpdateParser().parseJson("<html>"));
        // The first software entry's new version is the reference for the parsed fields.
        ResponseUpdateEntity.ResponseSoftware.NewVersion next = ResponseUpdateEntity.parseJson(new JSONObject(json)).getSoftware().get(0).getNew_version();
        // what the update framework reads of the parsed offer
        UpdateEntity update = new CustomUpdateParser().parseJson(json);
        assertTrue(update.isHasUpdate());
        assertEquals("98.1", update.getVersionName());
        assertEquals(next.getUrl(), update.getDownloadUrl());
        assertEquals(next.getChecksum(), update.getMd5());
        // The size is in whole KiB, rounded down: 40000 / 1024 = 39.
        assertEquals(apk.length / 1024, update.getSize());

        // A fresh temporary folder means the download cannot meet an existing new.apk.
        File dir = Files.createTempDirectory("dl").toFile();
        CompletableFuture<File> done = new CompletableFuture<>();
        http.download(next.getUrl(), dir.getPath(), "new.apk", new IUpdateHttpService.DownloadCallback() {
            @Override
            public void onProgress(float progress, long total) {
            }

            @Override
            public void onSuccess(File file) {
                done.complete(file);
            }

            @Override
            public void onError(Throwable throwable) {
                done.completeExceptionally(throwable);
            }
        });
        // done.get returns the File given to onSuccess; its bytes must equal those the server was
        // given.
        assertArrayEquals(apk, Files.readAllBytes(done.get(10, TimeUnit.SECONDS).toPath()));
    }

    /**
     * onSuccess completes the future with the reply text; onError completes it exceptionally, so
     * get rethrows the error wrapped.
     */
    private static IUpdateHttpService.Callback callback(CompletableFuture<String> reply) {
        return new IUpdateHttpService.Callback() {
            @Override
            public void onSuccess(String result) {
                reply.complete(result);
            }

            @Override
            public void onError(Throwable throwable) {
                reply.completeExceptionally(throwable);
            }
        };
    }
}
