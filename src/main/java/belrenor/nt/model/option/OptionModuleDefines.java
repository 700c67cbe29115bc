/*
 * Holds the method names and payload classes for reading and setting a license. The request
 * classes set MethodName in their no-argument constructors. The response classes take a caller
 * string, store it in Caller along with their MethodName, and carry Result, Reason and a
 * LicenseData that holds officeLicense. OptionModuleManagement builds the two requests and
 * registers the two response names against these classes.
 */
package belrenor.nt.model.option;

import belrenor.nt.Protocol;

public final class OptionModuleDefines {
    public static final String METHOD_OPTION_LICENSE_SET_REQUEST                        = "OptionLicenseSetRequest";
    public static final String METHOD_OPTION_LICENSE_SET_RESPONSE                       = "OptionLicenseSetResponse";
    public static final String METHOD_OPTION_LICENSE_GET_REQUEST                        = "OptionLicenseGetRequest";
    public static final String METHOD_OPTION_LICENSE_GET_RESPONSE 						= "OptionLicenseGetResponse";
    /**
     * This is the code for the office license, for use in the set request's type field.
     */
    public static final int LICENSE_TYPE_OFFICE   = 1;

    public final static class tagOptionLicenseSetRequest extends Protocol.tagRequestType {
        public int type;
        public String param;
        public tagOptionLicenseSetRequest() {
            MethodName = METHOD_OPTION_LICENSE_SET_REQUEST;
        }
    }

    public final static class tagOptionLicenseSetResponse extends Protocol.tagRequestType {
        public int  Result;
        public String Reason;
        public LicenseData data;

        /**
         * Each response type has only this constructor, so any code that builds one directly must
         * pass the caller.
         */
        public tagOptionLicenseSetResponse(String caller) {
            Caller = caller;
            MethodName = METHOD_OPTION_LICENSE_SET_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagOptionLicenseSetResponse [Result=" + Result + ", Reason=" + Reason + ", data=" + data + "]";
        }

    }

    /**
     * 授权数据
     */
    public class LicenseData{
        public int officeLicense;

        @Override
        public String toString() {
            return "LicenseData [officeLicense=" + officeLicense + "]";
        }
    }

    public final static class tagOptionLicenseGetRequest extends Protocol.tagRequestType {
        public tagOptionLicenseGetRequest() {
            MethodName = METHOD_OPTION_LICENSE_GET_REQUEST;
        }
    }

    public final static class tagOptionLicenseGetResponse extends Protocol.tagRequestType {
        public int  Result;
        public String Reason;
        public LicenseData data;

        public tagOptionLicenseGetResponse(String caller) {
            Caller = caller;
            MethodName = METHOD_OPTION_LICENSE_GET_RESPONSE;
        }

        @Override
        public String toString() {
            return "tagOptionLicenseGetResponse [Result=" + Result + ", Reason=" + Reason + ", data=" + data + "]";
        }
    }
}
