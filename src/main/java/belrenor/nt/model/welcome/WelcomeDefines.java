/*
 * Declares the method names and status codes of the remote welcome-theme JSON protocol, with one
 * message class per method. Each request and response class ties itself to its method name by
 * overriding bindMethodName. The notify class instead sets the inherited MethodName field in an
 * instance initializer. WelcomeModule registers the response and notify names with these classes
 * and sends the request classes.
 */
package belrenor.nt.model.welcome;

import belrenor.nt.Protocol;

public class WelcomeDefines {

    /**
     * Method names of the exit exchange, returned by the bindMethodName of the two exit classes
     * below.
     */
    public static final String METHOD_REMOTE_WELCOME_THEME_EXIT_REQUEST = "RemoteWelcomeThemeExitRequest";
    public static final String METHOD_REMOTE_WELCOME_THEME_EXIT_RESPONSE = "RemoteWelcomeThemeExitResponse";


    /**
     * Codes for tagRemoteWelcomeThemeNotify.MusicListStatus; -2 marks an error and 0/1 mean
     * paused/playing.
     */
    public static final int WELCOME_THEME_MUSIC_PLAY_MUSIC_LIST_STATUS_ERROR = -2;
    public static final int WELCOMETHEME_MUSIC_PAUSE_STATUS = 0;
    public static final int WELCOMETHEME_MUSIC_PLAY_STATUS = 1;
    /**
     * Codes for tagRemoteWelcomeThemeNotify.Status. The values 0 and 1 also occur among the music
     * codes, so the field read decides their meaning.
     */
    public static final int WELCOMETHEME_EXIT_STATUS = 0;
    public static final int WELCOMETHEME_SHOW_STATUS = 1;
    public static final int WELCOMETHEME_EDIT_STATUS = 2;
    public static final int WELCOMETHEME_GROUP_SHOW_STATUS = 3;

    public static final String METHOD_REMOTE_WELCOME_THEME_PLAY_MUSIC_LIST_REQUEST = "RemoteWelcomeThemePlayMusicListRequest";
    public static final String METHOD_REMOTE_WELCOME_THEME_PLAY_MUSIC_LIST_RESPONSE = "RemoteWelcomeThemePlayMusicListResponse";
    public static final String METHOD_REMOTE_WELCOME_THEME_NOTIFY = "RemoteWelcomeThemeNotify";

    /**
     * Group welcome codes; 1 and 2 are the values for ShowStatus in the group show request and
     * response.
     */
    public static final int GROUP_WELCOME_UNAVAILABLE = -1;
    public static final int GROUP_WELCOME_SHOW = 1;
    public static final int GROUP_WELCOME_HIDE = 2;
    public static final String METHOD_REMOTE_GROUP_WELCOME_SHOW_RESPONSE = "RemoteGroupWelcomeShowResponse";
    public static final String METHOD_REMOTE_GROUP_WELCOME_SHOW_REQUEST = "RemoteGroupWelcomeShowRequest";


    /**
     * Carries no fields; only the bound method name goes out.
     */
    public static final class tagRemoteWelcomeThemeExitRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName(){
            return METHOD_REMOTE_WELCOME_THEME_EXIT_REQUEST;
        }
    }

    public static final class tagRemoteWelcomeThemeExitResponse extends Protocol.tagResponseType {
        @Override
        public String bindMethodName(){
            return METHOD_REMOTE_WELCOME_THEME_EXIT_RESPONSE;
        }
    }

    public static final class tagRemoteGroupWelcomeShowRequest extends Protocol.tagRequestType {
        /**
         * Values match GROUP_WELCOME_SHOW and GROUP_WELCOME_HIDE.
         */
        public int ShowStatus;//1显示,2不显示

        @Override
        public String bindMethodName(){
            return METHOD_REMOTE_GROUP_WELCOME_SHOW_REQUEST;
        }

        @Override
        public String toString() {
            return "tagRemoteUpScreenFileRequest{" +
                    "ShowStatus=" + ShowStatus +
                    '}';
        }
    }

    public static final class tagRemoteGroupWelcomeShowResponse extends Protocol.tagResponseType {
        public int ShowStatus;//1显示,2不显示
        public String UUID;
        @Override
        public String bindMethodName(){
            return METHOD_REMOTE_GROUP_WELCOME_SHOW_RESPONSE;
        }
    }

    /**
     * Play is filled from the argument of WelcomeModule.sendPlayMusicListRequest.
     */
    public static final class tagRemoteWelcomeThemePlayMusicListRequest extends Protocol.tagRequestType {
        public int Play;///1开始，0不开始

        @Override
        public String bindMethodName(){
            return METHOD_REMOTE_WELCOME_THEME_PLAY_MUSIC_LIST_REQUEST;
        }

    }
    /**
     * WelcomeModule registers this class to decode replies to the play-music-list request.
     */
    public static final class tagRemoteWelcomeThemePlayMusicListResponse extends Protocol.tagRequestType {
        public int Result;///0失败，1成功
        @Override
        public String bindMethodName(){
            return METHOD_REMOTE_WELCOME_THEME_PLAY_MUSIC_LIST_RESPONSE;
        }

    }

    /**
     * Inbound status message; WelcomeModule registers it and hands it out through
     * sendStatusNotify.
     */
    public static final class tagRemoteWelcomeThemeNotify extends Protocol.tagRequestType {
        public int Status;// 0退出，1播放，2编辑，3班级秀展
        public int MusicListStatus;// 0暂停，1播放，-2异常
        public int GroupShowStatus;
        public int MusicListSize;

        {
            // The instance initializer runs on every construction, so each instance carries the
            // notify method name without overriding bindMethodName.
            MethodName = METHOD_REMOTE_WELCOME_THEME_NOTIFY;
        }
    }


}
