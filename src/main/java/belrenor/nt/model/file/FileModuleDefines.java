/*
 * Holds the shared file record FileBean, the file module id enum and a check for Office document
 * type codes. Download entities extend FileBean, so its fields and constructors shape every
 * download list entry. FileBean is Cloneable and Serializable with public fields. isOfficeDocument
 * answers from a fixed switch.
 */
package belrenor.nt.model.file;

import java.io.Serializable;

public class FileModuleDefines {
    public static class FileBean implements Cloneable, Serializable {
        private static final long serialVersionUID = 1L;
        /**
         * Delegates to FileBean(true). Any bean built without arguments, including a subclass that
         * uses its default constructor, therefore counts as a local file.
         */
        public FileBean() {
            this(true);
        }

        public FileBean(boolean isLocalFile) {
            this.isLocalFile = isLocalFile;
        }

        public boolean isLocalFile; //是否本地文件，反之是课堂云端文件(用于识别保存的是云端还是本地文件)
        public String id;
        public String parentId;
        public String md5;
        public int type;
        public String name;
        public String path;
        public String url;
        public String markId;
        public String extension;//后缀名
        public long size;
        public long updateTime;
        public long createTime;

        /** 当标识为是否删除(0:删除，1：不可删除)*/
        public int unDelete;

        public String cacheName;

        public String cachePath; //notes：如果缓存创建了后，需要及时清理

        public String thumbnailUrl; //缩略图地址

        public String saveName;

        @Override
        public Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        /**
         * Prints only a subset of the fields; parentId, extension, unDelete and the cache,
         * thumbnail and save fields are left out.
         */
        @Override
        public String toString() {
            return "FileBean{" +
                    "id='" + id + '\'' +
                    ", md5='" + md5 + '\'' +
                    ", type=" + type +
                    ", name='" + name + '\'' +
                    ", path='" + path + '\'' +
                    ", url='" + url + '\'' +
                    ", markId='" + markId + '\'' +
                    ", size=" + size +
                    ", updateTime=" + updateTime +
                    ", isLocalFile=" + isLocalFile +
                    '}';
        }
    }

    /**
     * The ordinals are LocalFileSystem=0, CloudFileSystem=1 and Annotation=2.
     */
    public enum FileModuleId {
        LocalFileSystem, //本地文件系统
        CloudFileSystem,//课堂云文件系统
        Annotation, //标记文件系统
    }

    /**
     * Returns true for 11 through 15 inclusive and false for anything else. For example, 13 gives
     * true, while 10 and 16 give false.
     */
    public static boolean isOfficeDocument(int docType) {
        // document type codes 11..15 are Office formats
        switch (docType) {
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                return true;
            default:
                return false;
        }
    }
}
