/*
 * Builds the storage paths for annotation saves: a cache folder under the external storage root, a
 * separate class folder, and relative recovery and explain subfolders.
 */
package belrenor.ux.annotation.base;

import android.os.Environment;

public interface AnnotationConst {

    // 标注相关保存路径

    public static final String ROOT_PATH = Environment.getExternalStorageDirectory().getPath();

    public static final String CACHE_PATH = ROOT_PATH + "/CastServer/annotation/";

    public static final String CACHE_EDU_PATH = "/EDU-Class/teacher/xupu/annotation/";

    public static final String CACHE_RECOVERY_PATH = "recovery/%s/";

    String PAGE_FOCUS_EXPLAIN = "explain/";

}
