/*
 * Defines shared protocol constants and the request and response base types for JSON-style
 * messages. tagRequestType carries the method name and caller, tagResponseType adds result and
 * error fields, and tagHttpResponseType adds a typed payload. A response counts as successful only
 * when Result is 0.
 */
package belrenor.nt;

public class Protocol {
    public static final String CALLER_GENERATE_VAL = "@O:A@I:%s";
    public static final String CALLER_GENERATE_ALL_VAL = "@O:A@I:%s@V:%s@B:%s@P:%s";
    public static final String CALLER_SPLICE = "@";
    public static final int RESULT_SUCCESS = 0;
    public static final int OPERATE_BOOLEAN_STOP = 0;
    public static final int OPERATE_BOOLEAN_START = 1;
    public static final int VALUE_TURN_ON = 1;
    public static final int VALUE_TURN_OFF = 0;

    public static final int BOOL_VALUE_NO = 0;
    public static final int BOOL_VALUE_YES = 1;
    public static final int BOOL_VALUE_ERROR = -1;

    public static final int MODE_VALUE_0 = 0;
    public static final int MODE_VALUE_1 = 1;
    public static final int MODE_VALUE_2 = 2;
    public static final int MODE_VALUE_3 = 3;
    public static final int MODE_VALUE_4 = 4;

//    起始版本
    public static final int VERSION_MIN_LIMIT = 2;
    public static final int PROTOCAL_VERSION = 5;


    /**
     * 用户回复的响应协议
     */
    public static class tagResponseType extends tagRequestType {
        public int Result;
        public int errCode;
        public int errorCode;
        public String errMsg;
        public String Describe;
        public String reason;

        public tagResponseType() {
        }

        public tagResponseType(String caller) {
            Caller = caller;
        }

        /**
         * Compares Result to 0, the value of RESULT_SUCCESS; errCode and errorCode are not
         * consulted.
         */
        public boolean isSuccess() {
            return this.Result == 0;
        }

        public boolean isNotSuccess() {
            return !this.isSuccess();
        }

        /**
         * Writes only MethodName, Result and Describe; null strings print as null inside quotes,
         * e.g. {"MethodName":"Foo","Result":0,"Describe":"null"}.
         */
        public String toString() {
            StringBuilder builder = new StringBuilder();
            builder.append("{");

            builder.append("\"");
            builder.append("MethodName");
            builder.append("\"");
            builder.append(":");
            builder.append("\"");
            builder.append(this.MethodName);
            builder.append("\"");

            builder.append(",");

            builder.append("\"");
            builder.append("Result");
            builder.append("\"");
            builder.append(":");
            builder.append(this.Result);

            builder.append(",");

            builder.append("\"");
            builder.append("Describe");
            builder.append("\"");
            builder.append(":");
            builder.append("\"");
            builder.append(this.Describe);
            builder.append("\"");

            builder.append("}");

            return builder.toString();
        }
    }

    /**
     * 请求协议
     */
    public static class tagRequestType {
        /**
         * Marked transient, so serializers that honour the modifier leave this local flag out of
         * the message.
         */
        private transient boolean notify;
        public String MethodName;
        public String Caller;
        public void setNotify(boolean notify) {
            this.notify = notify;
        }

        public boolean isNotify() {
            return notify;
        }

        /**
         * bindMethodName runs during base construction, before any subclass field initializers, so
         * an override must not rely on subclass fields; a null result leaves MethodName unset.
         */
        public tagRequestType() {
            String methodName = bindMethodName();
            if(methodName != null) {
                this.MethodName = methodName;
            }
        }

        /**
         * Hook for subclasses; the base returns null.
         */
        public String bindMethodName() {
            return null;
        }
    }

    public static class tagHttpResponseType<T> extends tagResponseType {
        public T data;

        public tagHttpResponseType() {
            // The cast selects the String constructor, so Caller starts as null.
            this((String) null);
        }

        public tagHttpResponseType(String caller) {
            super(caller);
        }

        /**
         * Writes the code into all three result fields so isSuccess and both error fields agree;
         * e.g. setErrCode(-105) makes isNotSuccess true. Returns this for chaining.
         */
        public tagHttpResponseType setErrCode(int errCode) {
            this.Result = this.errCode = this.errorCode = errCode;
            return this;
        }
    }
}
