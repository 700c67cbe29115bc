package belrenor.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import belrenor.host.servers.UpdateServer;
import mw.android.update.RequestUpdateEntity;
import mw.android.update.ResponseUpdateEntity;

/** J130: the app asks the update server for a newer version and downloads the APK it offers. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void newVersionIsOfferedAndDownloaded() throws Exception {
        File dir = Files.createTempDirectory("updates").toFile();
        byte[] apk = new byte[50000];
        new java.util.Random(7).nextBytes(apk);
        Files.write(new File(dir, "CastController-9.9.9.apk").toPath(), apk);
        System.setProperty("update.dir", dir.getPath());
        UpdateServer server = UpdateServer.start();
        try {
            // the request as HttpRequest.requestNewVersion builds it
            RequestUpdateEntity request = new RequestUpdateEntity();
            request.setVersion("2.0");
            RequestUpdateEntity.DeviceInfo info = new RequestUpdateEntity.DeviceInfo();
            info.setSn("android-ClassHub");
            info.setLang("zh-cn");
            request.setDevinfo(info);
            RequestUpdateEntity.RequestSoftware software = new RequestUpdateEntity.RequestSoftware();
            software.setId("1217");
            software.setBranch("01");
            software.setName("belrenor");
            software.setVersion("1.0");
            request.setSoftware(new ArrayList<>(Collections.singletonList(software)));

            CloudUpdateVersionServer cloud = CloudUpdateVersionServer.getInstance();
            cloud.setServerAddress("http://127.0.0.1:9090/");
            AtomicReference<Object> reply = new AtomicReference<>();
            cloud.requestUpdateImage((status, obj) -> reply.set(status == AppUpdateVersionServer.CloudResponseStatus.Succ ? obj : status), request);
            await(() -> reply.get() != null);
            ResponseUpdateEntity.ResponseSoftware answer = ((ResponseUpdateEntity) reply.get()).getSoftware().get(0);
            assertEquals("NEED_UPDATE", answer.getUpdate_type());
            ResponseUpdateEntity.ResponseSoftware.NewVersion next = answer.getNew_version();
            assertEquals("9.9.9", next.getNumber());

            File target = new File(Files.createTempDirectory("apk").toFile(), "CastController-" + next.getNumber() + ".apk");
            AtomicInteger progress = new AtomicInteger();
            cloud.downloadFile((p, speed) -> progress.set(p), target.getPath(), next.getUrl(), next.getSize());
            await(() -> progress.get() == 100);
            assertArrayEquals(apk, Files.readAllBytes(target.toPath()));
        } finally {
            server.stop();
            System.clearProperty("update.dir");
        }
    }
}
