/*
 * Defines the Buyun3 message vocabulary: string method names, integer status, result and operation
 * codes, and one message class per name. Each message class extends a request or response base
 * from Protocol and overrides bindMethodName to return its own constant, so a string and its class
 * form a pair that must stay in step. Buyun3Module registers the notify and response classes under
 * those same constants. RoomDTO and LessonInfo are plain holders carried inside the messages, with
 * chainable setters and null-safe boolean helpers. The names fall into a Remote group and an
 * Option group, each with its own request and response pairs.
 */
package belrenor.buyun3.model;

import java.util.List;

import belrenor.nt.Protocol;

public class Buyun3Defines {

    /**
     * The two notify names have no paired response constant, and their classes below extend the
     * request base rather than the response base.
     */
    public static final String METHOD_REMOTE_BUYUN_3_STATUS_NOTIFY = "RemoteBuyun3StatusNotify";
    public static final String METHOD_REMOTE_BUYUN_3_WILL_STOP_NOTIFY = "RemoteBuyun3WillStopNotify";
    /**
     * Request and response names come in pairs. A renamed string must still match the class that
     * returns it and the Buyun3Module registration, because both use this constant.
     */
    public static final String METHOD_REMOTE_BUYUN_3_LOGIN_REQUEST = "RemoteBuyun3LoginRequest";
    public static final String METHOD_REMOTE_BUYUN_3_LOGIN_RESPONSE = "RemoteBuyun3LoginResponse";
    public static final String METHOD_REMOTE_BUYUN_3_GET_ROOM_LIST_REQUEST = "RemoteBuyun3GetRoomListRequest";
    public static final String METHOD_REMOTE_BUYUN_3_GET_ROOM_LIST_RESPONSE = "RemoteBuyun3GetRoomListResponse";
    public static final String METHOD_REMOTE_BUYUN_3_BIND_ROOM_REQUEST = "RemoteBuyun3BindRoomRequest";
    public static final String METHOD_REMOTE_BUYUN_3_BIND_ROOM_RESPONSE = "RemoteBuyun3BindRoomResponse";
    public static final String METHOD_REMOTE_BUYUN_3_LESSON_LIST_REQUEST = "RemoteBuyun3LessonListRequest";
    public static final String METHOD_REMOTE_BUYUN_3_LESSON_LIST_RESPONSE = "RemoteBuyun3LessonListResponse";
    public static final String METHOD_REMOTE_BUYUN_3_LESSON_INFO_REQUEST = "RemoteBuyun3LessonInfoRequest";
    public static final String METHOD_REMOTE_BUYUN_3_LESSON_INFO_RESPONSE = "RemoteBuyun3LessonInfoResponse";
    public static final String METHOD_REMOTE_BUYUN_3_CLASSES_OPERATION_REQUEST = "RemoteBuyun3ClassesOperationRequest";
    public static final String METHOD_REMOTE_BUYUN_3_CLASSES_OPERATION_RESPONSE = "RemoteBuyun3ClassesOperationResponse";
    public static final String METHOD_REMOTE_BUYUN_3_UN_BIND_REQUEST = "RemoteBuyun3UnBindRequest";
    public static final String METHOD_REMOTE_BUYUN_3_UN_BIND_RESPONSE = "RemoteBuyun3UnBindResponse";
    public static final String METHOD_REMOTE_BUYUN_3_LOGOUT_REQUEST = "RemoteBuyun3LogoutRequest";
    public static final String METHOD_REMOTE_BUYUN_3_LOGOUT_RESPONSE = "RemoteBuyun3LogoutResponse";
    public static final String METHOD_REMOTE_BUYUN_3_CONTROL_INFO_DISPLAY_REQUEST = "RemoteBuyun3ControlInfoDisplayRequest";
    public static final String METHOD_REMOTE_BUYUN_3_CONTROL_INFO_DISPLAY_RESPONSE = "RemoteBuyun3ControlInfoDisplayResponse";

    /**
     * The Option names form a second group, and Buyun3Module registers their responses through
     * registerOptionModule instead of registerRemoteModule.
     */
    public static final String METHOD_OPTION_BUYUN_3_GET_SERVER_REQUEST = "OptionBuyun3GetServerRequest";
    public static final String METHOD_OPTION_BUYUN_3_GET_SERVER_RESPONSE = "OptionBuyun3GetServerResponse";
    public static final String METHOD_OPTION_BUYUN_3_SET_SERVER_REQUEST = "OptionBuyun3SetServerRequest";
    public static final String METHOD_OPTION_BUYUN_3_SET_SERVER_RESPONSE = "OptionBuyun3SetServerResponse";
    public static final String METHOD_OPTION_BUYUN_3_GET_ROOM_REQUEST = "OptionBuyun3GetRoomRequest";
    public static final String METHOD_OPTION_BUYUN_3_GET_ROOM_RESPONSE = "OptionBuyun3GetRoomResponse";


    /**
     * Status codes run from 1 to 7 with no zero, so an int field left at its default of 0 matches
     * none of them.
     */
    public static final int BUYUN_3_STATUS_NOT_LOGGED = 1;
    public static final int BUYUN_3_STATUS_UNBOUND = 2;
    public static final int BUYUN_3_STATUS_BOUND = 3;
    public static final int BUYUN_3_STATUS_IN_CLASS = 4;
    public static final int BUYUN_3_STATUS_NOT_LOGGED_BOUND = 5;
    public static final int BUYUN_3_STATUS_BINDING_FAILED = 6;
    public static final int BUYUN_3_STATUS_REGISTRATION_FAILED = 7;

    /**
     * These positive result codes and the negative record codes below do not overlap, so a single
     * int can hold either kind without ambiguity.
     */
    public static final int BUYUN_3_RESULT_LOGIN_ERROR = 400;
    public static final int BUYUN_3_RESULT_UNAUTHORIZED_CODE = 401;
    public static final int BUYUN_3_RESULT_EQUIPMENT_NOT_EXIST_CODE = 999;
    public static final int BUYUN_3_RESULT_EQUIPMENT_EXIST_CODE = 998;

    public static final int BUYUN_3_RESULT_RECORD_ERROR_STORAGE_NOT_EXIST = -2;//-2 存储拔出了
    public static final int BUYUN_3_RESULT_RECORD_ERROR_STORAGE_NOT_WRITE = -3;//-3 存储告警 只读
    public static final int BUYUN_3_RESULT_RECORD_ERROR_STORAGE_SPACE_FULL = -4;//-4 存储空间不足
    public static final int BUYUN_3_RESULT_RECORD_ERROR_REPEAT = -5;//-5 重复录课

    /**
     * Operation codes for the classes-operation request and response. An Operation field that is
     * never set stays 0, which is neither START nor STOP.
     */
    public static final int BUYUN_3_OPERATION_START = 1;
    public static final int BUYUN_3_OPERATION_STOP = 2;

    /**
     * Operate codes for the control-info-display request and response. They reuse the numbers 1
     * and 2 but are separate constants from the operation codes above, so the two pairs should not
     * be mixed.
     */
    public static final int BUYUN_3_OPERATE_OPEN = 1;
    public static final int BUYUN_3_OPERATE_CLOSE = 2;

    /**
     * Carries a room id, a status code and a lesson id. Status is a primitive int that starts at
     * 0, which is outside the 1 to 7 status range.
     */
    public static final class tagRemoteBuyun3StatusNotify extends Protocol.tagRequestType {
        public String RoomId;
        public int Status;
        public String LessonId;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_STATUS_NOTIFY;
        }
    }

    /**
     * Carries a lesson id and an int Period. Both are public fields set directly, with no checks
     * on their values.
     */
    public static final class tagRemoteBuyun3WillStopNotify extends Protocol.tagRequestType {
        public String LessonId;
        public int Period;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_WILL_STOP_NOTIFY;
        }
    }

    /**
     * Credentials are plain public String fields that the caller fills in before the request is
     * used.
     */
    public static final class tagRemoteBuyun3LoginRequest extends Protocol.tagRequestType {
        public String username;
        public String password;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_LOGIN_REQUEST;
        }
    }

    public static final class tagRemoteBuyun3LoginResponse extends Protocol.tagResponseType {
        /**
         * IsBound is a boxed Boolean and may be null, so check for null or compare against
         * Boolean.TRUE before unboxing to avoid a NullPointerException.
         */
        public Boolean IsBound;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_LOGIN_RESPONSE;
        }
    }

    /**
     * Carries no fields, so its method name alone identifies the request; the same holds for the
     * other empty request classes below.
     */
    public static final class tagRemoteBuyun3GetRoomListRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_GET_ROOM_LIST_REQUEST;
        }
    }

    public static final class tagRemoteBuyun3GetRoomListResponse extends Protocol.tagResponseType {
        /**
         * An object reference that is never assigned is null, so check RoomList for null before
         * iterating it.
         */
        public List<RoomDTO> RoomList;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_GET_ROOM_LIST_RESPONSE;
        }
    }

    /**
     * Each setter returns this, so a room can be built in one expression, such as new
     * RoomDTO().setId(a).setName(b).setRoomType(1).
     */
    public static class RoomDTO {
        private String id;
        private String name;
        private Integer roomType;

        public String getId() {
            return id;
        }

        public RoomDTO setId(String id) {
            this.id = id;
            return this;
        }

        public String getName() {
            return name;
        }

        public RoomDTO setName(String name) {
            this.name = name;
            return this;
        }

        public Integer getRoomType() {
            return roomType;
        }

        public RoomDTO setRoomType(Integer roomType) {
            this.roomType = roomType;
            return this;
        }
        public boolean isClassroom() {
            // Returns true only when roomType is non-null and equals 1: null gives false, 1 gives
            // true and 2 gives false. The null test comes first, so a null Integer is never
            // unboxed.
            return roomType != null && roomType == 1;
        }
    }

    public static final class tagRemoteBuyun3BindRoomRequest extends Protocol.tagRequestType {
        public String RoomId;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_BIND_ROOM_REQUEST;
        }
    }

    /**
     * The response carries its own RoomId field, separate from the one in the bind request.
     */
    public static final class tagRemoteBuyun3BindRoomResponse extends Protocol.tagResponseType {
        public String RoomId;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_BIND_ROOM_RESPONSE;
        }
    }

    public static final class tagRemoteBuyun3LessonListRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_LESSON_LIST_REQUEST;
        }
    }

    public static final class tagRemoteBuyun3LessonListResponse extends Protocol.tagResponseType {
        /**
         * Like RoomList, this list is null until assigned, so check it for null before iterating.
         */
        public List<LessonInfo> LessonList;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_LESSON_LIST_RESPONSE;
        }
    }

    /**
     * Lesson holder used by the list, info and class-operation messages. The times and duration
     * are boxed Longs and may each be null, and the setters chain the same way as in RoomDTO.
     */
    public static class LessonInfo {
        private String id;
        private String name;
        private Integer conferenceStatus;
        private Long scheduledStartTime;
        private Long scheduledEndTime;
        private Long durationMin;
        private Boolean canEnter;
        private String lecturerName;
        private String liveUrl;

        public String getId() {
            return id;
        }

        public LessonInfo setId(String id) {
            this.id = id;
            return this;
        }

        public String getName() {
            return name;
        }

        public LessonInfo setName(String name) {
            this.name = name;
            return this;
        }

        public Integer getConferenceStatus() {
            return conferenceStatus;
        }

        public LessonInfo setConferenceStatus(Integer conferenceStatus) {
            this.conferenceStatus = conferenceStatus;
            return this;
        }

        public Long getScheduledStartTime() {
            return scheduledStartTime;
        }

        public LessonInfo setScheduledStartTime(Long scheduledStartTime) {
            this.scheduledStartTime = scheduledStartTime;
            return this;
        }

        public Long getScheduledEndTime() {
            return scheduledEndTime;
        }

        public LessonInfo setScheduledEndTime(Long scheduledEndTime) {
            this.scheduledEndTime = scheduledEndTime;
            return this;
        }

        public Long getDurationMin() {
            return durationMin;
        }

        public LessonInfo setDurationMin(Long durationMin) {
            this.durationMin = durationMin;
            return this;
        }

        public Boolean getCanEnter() {
            return canEnter;
        }

        public LessonInfo setCanEnter(Boolean canEnter) {
            this.canEnter = canEnter;
            return this;
        }

        public String getLecturerName() {
            return lecturerName;
        }

        public LessonInfo setLecturerName(String lecturerName) {
            this.lecturerName = lecturerName;
            return this;
        }

        public String getLiveUrl() {
            return liveUrl;
        }

        public LessonInfo setLiveUrl(String liveUrl) {
            this.liveUrl = liveUrl;
            return this;
        }
        public boolean isCanEnter() {
            // Gives a null-safe view of canEnter: null and false both give false, and only a true
            // value gives true. getCanEnter still returns the raw boxed value.
            return canEnter != null && canEnter;
        }
        @Override
        public String toString() {
            // Builds JSON-like text by hand. String fields are wrapped in quotes, while numbers
            // and canEnter are written bare. Values are appended as they are, without escaping, so
            // a null name prints as "name":"null" and a null durationMin prints as a bare null.
            final StringBuilder sb = new StringBuilder("{");
            sb.append("\"id\":\"").append(id).append('"');
            sb.append(",\"name\":\"").append(name).append('"');
            sb.append(",\"conferenceStatus\":").append(conferenceStatus);
            sb.append(",\"scheduledStartTime\":").append(scheduledStartTime);
            sb.append(",\"scheduledEndTime\":").append(scheduledEndTime);
            sb.append(",\"durationMin\":").append(durationMin);
            sb.append(",\"canEnter\":").append(canEnter);
            sb.append(",\"lecturerName\":\"").append(lecturerName).append('"');
            sb.append(",\"liveUrl\":\"").append(liveUrl).append('"');
            sb.append('}');
            return sb.toString();
        }
    }

    public static final class tagRemoteBuyun3LessonInfoRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_LESSON_INFO_REQUEST;
        }
    }

    public static final class tagRemoteBuyun3LessonInfoResponse extends Protocol.tagResponseType {
        /**
         * The field shares the name LessonInfo with the nested type, and Java keeps them apart
         * because one is a variable and the other a type name.
         */
        public LessonInfo LessonInfo;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_LESSON_INFO_RESPONSE;
        }
    }

    /**
     * Operation: BUYUN_3_OPERATION_START or BUYUN_3_OPERATION_STOP
     */
    public static final class tagRemoteBuyun3ClassesOperationRequest extends Protocol.tagRequestType {
        /**
         * Defaults to 0, which matches neither operation constant, so if the field is never set
         * the request carries a value outside both. The LessonInfo field next to it holds the
         * lesson the operation applies to.
         */
        public int Operation;
        public LessonInfo LessonInfo;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_CLASSES_OPERATION_REQUEST;
        }
    }

    public static final class tagRemoteBuyun3ClassesOperationResponse extends Protocol.tagResponseType {
        /**
         * The response reports an Operation code, which is read against the same START and STOP
         * constants as the request.
         */
        public int Operation;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_CLASSES_OPERATION_RESPONSE;
        }
    }

    /**
     * The unbind request and response carry no payload.
     */
    public static final class tagRemoteBuyun3UnBindRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_UN_BIND_REQUEST;
        }
    }

    public static final class tagRemoteBuyun3UnBindResponse extends Protocol.tagResponseType {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_UN_BIND_RESPONSE;
        }
    }

    /**
     * Operate：BUYUN_3_OPERATE_OPEN or BUYUN_3_OPERATE_CLOSE
     */
    public static final class tagRemoteBuyun3ControlInfoDisplayRequest extends Protocol.tagRequestType {
        /**
         * Like Operation, this field defaults to 0, which is neither BUYUN_3_OPERATE_OPEN nor
         * BUYUN_3_OPERATE_CLOSE.
         */
        public int Operate;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_CONTROL_INFO_DISPLAY_REQUEST;
        }
    }

    public static final class tagRemoteBuyun3ControlInfoDisplayResponse extends Protocol.tagResponseType {
        public int Operate;
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_CONTROL_INFO_DISPLAY_RESPONSE;
        }
    }

    /**
     * The logout request and response carry no payload.
     */
    public static final class tagRemoteBuyun3LogoutRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_LOGOUT_REQUEST;
        }
    }

    public static final class tagRemoteBuyun3LogoutResponse extends Protocol.tagResponseType {
        @Override
        public String bindMethodName() {
            return METHOD_REMOTE_BUYUN_3_LOGOUT_RESPONSE;
        }
    }

    public static final class tagOptionBuyun3GetServerRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_BUYUN_3_GET_SERVER_REQUEST;
        }
    }

    public static final class tagOptionBuyun3GetServerResponse extends Protocol.tagResponseType {
        /**
         * The get request has no fields, while this response and both set messages carry an
         * Address string.
         */
        public String Address;
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_BUYUN_3_GET_SERVER_RESPONSE;
        }
    }

    public static final class tagOptionBuyun3SetServerRequest extends Protocol.tagRequestType {
        public String Address;
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_BUYUN_3_SET_SERVER_REQUEST;
        }
    }

    public static final class tagOptionBuyun3SetServerResponse extends Protocol.tagResponseType {
        public String Address;
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_BUYUN_3_SET_SERVER_RESPONSE;
        }
    }

    public static final class tagOptionBuyun3GetRoomRequest extends Protocol.tagRequestType {
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_BUYUN_3_GET_ROOM_REQUEST;
        }
    }

    public static final class tagOptionBuyun3GetRoomResponse extends Protocol.tagResponseType {
        /**
         * RoomType is a primitive int here, unlike RoomDTO's nullable Integer, so an unset type
         * reads as 0 rather than null, and RoomDTO.isClassroom's null check has nothing to guard
         * against here.
         */
        public String RoomId;
        public String RoomName;
        public int RoomType;
        @Override
        public String bindMethodName() {
            return METHOD_OPTION_BUYUN_3_GET_ROOM_RESPONSE;
        }
    }

}
