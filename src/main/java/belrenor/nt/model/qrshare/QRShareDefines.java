/*
 * Defines the vocabulary for QR sharing with a remote peer: string method names, integer codes for
 * share type, status, network mode and source, and one message class per method. Each message
 * class returns its matching method-name constant from bindMethodName, which ties the name a
 * message travels under to its class in one place. Request classes describe what is sent out.
 * QRShareModule registers the notify and response classes under the same names. Fields are public
 * with no validation, so unset ones keep Java's defaults of 0 and null.
 */
package belrenor.nt.model.qrshare;

import java.util.List;

import belrenor.model.media.MediaDefines;
import belrenor.nt.Protocol;

public class QRShareDefines {

    /**
     * Each message class below returns exactly one of these names from bindMethodName.
     * QRShareModule pairs each request with its response class when sending, for example
     * START_REQUEST with START_RESPONSE.
     */
    public static final String METHOD_REMOTE_QRSHARE_STATUS_NOTIFY = "RemoteQRShareStatusNotify";
    public static final String METHOD_REMOTE_QRSHARE_UPLOAD_PROGRESS_NOTIFY = "RemoteQRShareUploadProgressNotify";
    public static final String METHOD_REMOTE_QRSHARE_PATH_CHANGED_NOTIFY = "RemoteQRSharePathChangedNotify";
    public static final String METHOD_REMOTE_QRSHARE_START_RESPONSE = "RemoteQRShareStartResponse";
    public static final String METHOD_REMOTE_QRSHARE_START_REQUEST = "RemoteQRShareStartRequest";
    public static final String METHOD_REMOTE_QRSHARE_STOP_RESPONSE = "RemoteQRShareStopResponse";
    public static final String METHOD_REMOTE_QRSHARE_STOP_REQUEST = "RemoteQRShareStopRequest";
    public static final String METHOD_REMOTE_QRSHARE_NETWORK_MODE_RESPONSE = "RemoteQRShareNetworkModeResponse";
    public static final String METHOD_REMOTE_QRSHARE_NETWORK_MODE_REQUEST = "RemoteQRShareNetworkModeRequest";
    public static final String METHOD_REMOTE_QRSHARE_SET_NETWORK_MODE_RESPONSE = "RemoteQRShareSetNetworkModeResponse";
    public static final String METHOD_REMOTE_QRSHARE_SET_NETWORK_MODE_REQUEST = "RemoteQRShareSetNetworkModeRequest";
    /**
     * Values carried in the QRShareType field of both the start request and the status notify.
     */
    public static final int QR_SHARE_TYPE_FROM_ANNOTATION = 0;
    public static final int QR_SHARE_TYPE_FROM_GALLERY = 1;
    public static final int QR_SHARE_TYPE_FROM_RETRY = 2;


    /**
     * Values carried in QRShareStatus. STOP is 0 and START is 5, so the numbers do not follow the
     * order the names suggest: a test like status > STOP is also true for FAILED (2) and
     * NETWORK_ERROR (3).
     */
    public static final int QR_SHARE_STATUS_STOP = 0;
    public static final int QR_SHARE_STATUS_UPLOADING = 1;
    public static final int QR_SHARE_STATUS_FAILED = 2;
    public static final int QR_SHARE_STATUS_NETWORK_ERROR = 3;
    public static final int QR_SHARE_STATUS_UPLOAD_END = 4;
    public static final int QR_SHARE_STATUS_START = 5;

    /**
     * Modes start at 1, so an int field left at its default of 0 matches neither LOCAL nor PUBLIC.
     */
    public static final int QR_SHARE_NETWORK_MODE_LOCAL = 1;
    public static final int QR_SHARE_NETWORK_MODE_PUBLIC = 2;


    /**
     * Values carried in the Source field of the status notify; like the modes, these start at 1,
     * so 0 means unset.
     */
    public static final int QR_SHARE_SOURCE_CONTROLLER = 1;
    public static final int QR_SHARE_SOURCE_SERVER = 2;

    /**
     * Incoming status message that carries the source, status and share type codes defined above,
     * together with the file list and a screenshot path.
     */
    public static final class tagRemoteQRShareStatusNotify extends Protocol.tagRequestType {
        public int Source;
        public int QRShareStatus;
        public int QRShareType;
        /**
         * Despite the name, this holds a list of file-info entries rather than a single path, and
         * it stays null if nothing sets it.
         */
        public List<MediaDefines.tagFileInfo> QRSharePath;
        public String QRShareScreenShotPath;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_QRSHARE_STATUS_NOTIFY;
        }

        /**
         * The list is printed through its own toString. The screenshot path is quoted so that an
         * empty string and null can be told apart in logs.
         */
        @Override
        public String toString() {
            return "tagRemoteQRShareStatusNotify{" +
                    "Source=" + Source +
                    ", QRShareStatus=" + QRShareStatus +
                    ", QRShareType=" + QRShareType +
                    ", QRSharePath=" + QRSharePath +
                    ", QRShareScreenShotPath='" + QRShareScreenShotPath + '\'' +
                    '}';
        }
    }

    /**
     * Holds only a bare integer; nothing here fixes its range or unit.
     */
    public static final class tagRemoteQRShareUploadProgressNotify extends Protocol.tagRequestType {
        public int UploadProgress;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_QRSHARE_UPLOAD_PROGRESS_NOTIFY;
        }
    }

    public static final class tagRemoteQRSharePathChangedNotify extends Protocol.tagRequestType {
        public String QrPath;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_QRSHARE_PATH_CHANGED_NOTIFY;
        }
    }

    /**
     * The meaning of Result values is not defined in this file, unlike the status and mode codes.
     */
    public static final class tagRemoteQRShareStartResponse extends Protocol.tagRequestType {
        public int Result;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_QRSHARE_START_RESPONSE;
        }
    }
    /**
     * Built by the caller and passed whole to QRShareModule.sendStartRequest; the reply comes back
     * as tagRemoteQRShareStartResponse.
     */
    public static final class tagRemoteQRShareStartRequest extends Protocol.tagRequestType {
        public int QRShareType;
        public List<MediaDefines.tagFileInfo> QRSharePath;
        /**
         * Set independently of QRSharePath; nothing here checks that it equals the list's size.
         */
        public int LocalFileTotal;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_QRSHARE_START_REQUEST;
        }

        @Override
        public String toString() {
            return "tagRemoteQRShareStartRequest{" +
                    "QRShareType=" + QRShareType +
                    ", QRSharePath=" + QRSharePath +
                    ", LocalFileTotal=" + LocalFileTotal +
                    '}';
        }
    }
    public static final class tagRemoteQRShareStopResponse extends Protocol.tagRequestType {
        public int Result;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_QRSHARE_STOP_RESPONSE;
        }
    }
    /**
     * Has no fields. The method name alone tells the peer to stop, and the reply is
     * tagRemoteQRShareStopResponse.
     */
    public static final class tagRemoteQRShareStopRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_QRSHARE_STOP_REQUEST;
        }
    }
    /**
     * Reply to the mode query, reporting the current mode as one of the QR_SHARE_NETWORK_MODE
     * codes next to a Result.
     */
    public static final class tagRemoteQRShareNetworkModeResponse extends Protocol.tagRequestType {
        public int Result;
        public int QRShareNetworkMode;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_QRSHARE_NETWORK_MODE_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagRemoteQRShareNetworkModeResponse{" +
                    "Result=" + Result +
                    ", QRShareNetworkMode=" + QRShareNetworkMode +
                    '}';
        }
    }
    /**
     * Empty query; the current mode comes back in tagRemoteQRShareNetworkModeResponse.
     */
    public static final class tagRemoteQRShareNetworkModeRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_QRSHARE_NETWORK_MODE_REQUEST;
        }
    }
    public static final class tagRemoteQRShareSetNetworkModeResponse extends Protocol.tagRequestType {
        public int Result;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_QRSHARE_SET_NETWORK_MODE_RESPONSE;
        }
    }
    /**
     * Filled by QRShareModule.sendSetNetworkModeRequest. The value is not checked against LOCAL
     * (1) or PUBLIC (2) before it is sent.
     */
    public static final class tagRemoteQRShareSetNetworkModeRequest extends Protocol.tagRequestType {
        public int QRShareNetworkMode;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_QRSHARE_SET_NETWORK_MODE_REQUEST;
        }

        @Override
        public String toString() {
            return "tagRemoteQRShareSetNetworkModeRequest{" +
                    "QRShareNetworkMode=" + QRShareNetworkMode +
                    '}';
        }
    }
}
