/*
 * Defines the method-name strings, the result and audio-type codes, and the JSON payload classes
 * for getting and setting online classroom audio and video options. Each tag class extends the
 * shared request type and sets MethodName in its constructor to its matching constant, so a newly
 * built object already names its method. The get pair shares the GetOlcrAudioConfigure field and
 * the set pair shares SetOlcrAudioCofigure and OlcrAudioConfigure. OlcrAudioConfigureBean holds
 * one type and enable pair, used as the list items in the get reply and as the single value in a
 * set.
 */
package belrenor.nt.model.onlineclassroom;

import java.util.List;

import belrenor.nt.Protocol;

/**
 * 在线课堂新增设置
 */
public class OnlineClassroomOptionModuleDefines {

    /** 获取课堂音视频增强配置 */
    public static final String METHOD_OPTION_OLCR_AUDIO_And_VIDEO_CONFIGURE_GET           = "OptionOLCRAudioAndVideoConfigureGet";
    public static final String METHOD_OPTION_OLCR_AUDIO_And_VIDEO_CONFIGURE_GET_RESPONSE  = "OptionOLCRAudioAndVideoConfigureGetResponse";
    /** 在线课堂音频配置设置 */
    public static final String METHOD_OPTION_OLCR_AUDIO_CONFIGURE_SET               = "OptionOLCRAudioConfigureSet";
    public static final String METHOD_OPTION_OLCR_AUDIO_CONFIGURE_SET_RESPONSE      = "OptionOLCRAudioConfigureSetResponse";
    /** 成功以及失败返回 */
    public static final int    OLCR_OPTION_RESULT_SUCCESS                   = 0;
    public static final int    OLCR_OPTION_RESULT_FAILED                    = -1;
    /** 音频配置类型 */
    public static final int    OLCR_AUDIO_CONFIGURE_AEC                     = 1;
    public static final int    OLCR_AUDIO_CONFIGURE_AGC                     = 2;
    public static final int    OLCR_AUDIO_CONFIGURE_NS                      = 3;

    public static final class tagOptionOLCRAudioAndVideoConfigureGet extends Protocol.tagRequestType {
        public int GetOlcrAudioConfigure;

        public tagOptionOLCRAudioAndVideoConfigureGet() {
            super();
            MethodName = METHOD_OPTION_OLCR_AUDIO_And_VIDEO_CONFIGURE_GET;
        }
    }

    public static final class tagOptionOLCRAudioAndVideoConfigureGetResponse extends Protocol.tagRequestType {
        public int GetOlcrAudioConfigure;
        /**
         * There is one bean per audio setting in the reply. Gson leaves this field null when the
         * JSON has no such list.
         */
        public List<OlcrAudioConfigureBean> OlcrAudioConfigureList;
        public tagOptionOLCRAudioAndVideoConfigureGetResponse(){
            super();
            MethodName = METHOD_OPTION_OLCR_AUDIO_And_VIDEO_CONFIGURE_GET_RESPONSE;
        }

        @Override
        public String toString() {
            // The list is printed through its own toString, so each bean shows its type and enable
            // values inline.
            return "tagOptionOLCRAudioAndVideoConfigureGetResponse [GetOlcrAudioConfigure=" + GetOlcrAudioConfigure
                    + ", OlcrAudioConfigureList=" + OlcrAudioConfigureList + "]";
        }
    }


    /**
     * 在线课堂
     */
    public static final class tagOptionOLCRAudioConfigureSet extends Protocol.tagRequestType {
        /**
         * The spelling Cofigure is kept as it stands. Under Gson's default field naming, the field
         * name is the JSON key, so renaming it changes what gets sent.
         */
        public int SetOlcrAudioCofigure;
        public OlcrAudioConfigureBean OlcrAudioConfigure;
        public tagOptionOLCRAudioConfigureSet(){
            super();
            MethodName = METHOD_OPTION_OLCR_AUDIO_CONFIGURE_SET;
        }
    }

    /**
     * 在线课堂
     */
    public static final class tagOptionOLCRAudioConfigureSetResponse extends Protocol.tagRequestType {
        public int SetOlcrAudioCofigure;
        /**
         * This has the same spelling as the request field, so the request and the reply use one
         * key.
         */
        public OlcrAudioConfigureBean OlcrAudioConfigure;
        public tagOptionOLCRAudioConfigureSetResponse() {
            super();
            MethodName = METHOD_OPTION_OLCR_AUDIO_CONFIGURE_SET_RESPONSE;
        }
        @Override
        public String toString() {
            return "tagOptionOLCRAudioConfigureSetResponse [SetOlcrAudioCofigure=" + SetOlcrAudioCofigure
                    + ", OlcrAudioConfigure=" + OlcrAudioConfigure + "]";
        }
    }

    public static class OlcrAudioConfigureBean {
        public int OlcrAudioConfigureType;
        /**
         * This holds the enable state of the setting that OlcrAudioConfigureType names, which is
         * one of the OLCR_AUDIO_CONFIGURE_ codes above.
         */
        public int OlcrAudioConfigureEnable;

        @Override
        public String toString() {
            return "OlcrAudioConfigureBean [OlcrAudioConfigureType=" + OlcrAudioConfigureType
                    + ", OlcrAudioConfigureEnable=" + OlcrAudioConfigureEnable + "]";
        }
    }

}
