/*
 * Defines the numeric codes and message classes for a request/response protocol. The protocol
 * covers remote audio control (speaker volume, mic level and mute, default device, mic listening,
 * test-audio playback), standby and shutdown, a status sync and a name query. Each message class
 * extends the protocol's request or response base and ties itself to the method-name string
 * declared just above it. Most classes do this by overriding bindMethodName; the three
 * volume-level classes instead assign the inherited MethodName in their constructors. Int fields
 * such as Type, Status, Action and MuteStatus hold the codes defined at the top.
 * AudioDeviceInfoBean is the device record shared by the device list, default-device and
 * device-set messages.
 */
package belrenor.model.basic;

import java.util.List;

import belrenor.nt.Protocol.tagRequestType;
import belrenor.nt.Protocol.tagResponseType;

public class BasicDefines {
	
	/****** Constant Defines Begin  ******/
	
	/** Remote Audio Input Status */
	public static final int REMOTE_MIC_LISTENING_STATUS_OPEN = 1;
	/**
	 * Open and close both start at 1, so an int Status or Action left at Java's default of 0
	 * matches neither code; the test-audio and subscribe codes below follow the same 1/2 pattern.
	 */
	public static final int REMOTE_MIC_LISTENING_STATUS_CLOSE = 2;
	
	/** Remote PlayTestAudio Status */
	public static final int REMOTE_PLAY_TEST_AUDIO_STATUS_OPEN = 1;
	public static final int REMOTE_PLAY_TEST_AUDIO_STATUS_CLOSE = 2;
	
	/** Remote Volume Subscribe Notify Begin */
	public static final int REMOTE_VOLUME_LEVEL_SUBSCRIBE = 1;
	public static final int REMOTE_VOLUME_LEVEL_UNSUBSCRIBE = 2;
	/** Remote Volume Subscribe Notify End */
	
	/** Remote Volume Control Request Begin */
	public static final int REMOTE_VOLUME_CONTROL_MUTE_STATUS_UNMUTED = 0;
	/**
	 * Unlike the other status pairs, unmuted is 0, so a MuteStatus that was never assigned reads
	 * as unmuted; isMuted and isUnMuted in tagRemoteVolumeControlGetResponse compare against
	 * exactly these two values.
	 */
	public static final int REMOTE_VOLUME_CONTROL_MUTE_STATUS_MUTED = 1;
	
	/** 
	 * @see tagRemoteVolumeControlSet parameters Type 
	 */
	public static final int REMOTE_VOLUME_CONTROL_TYPE_INCREASE = 1;
	/**
	 * Type codes run from 1 to 5, and only SPECIFY (3) gives meaning to SpecifyValue in
	 * tagRemoteVolumeControlSet, as that field's comment says.
	 */
	public static final int REMOTE_VOLUME_CONTROL_TYPE_DECREASE = 2;
	public static final int REMOTE_VOLUME_CONTROL_TYPE_SPECIFY = 3;
	public static final int REMOTE_VOLUME_CONTROL_TYPE_UNMUTE = 4;
	public static final int REMOTE_VOLUME_CONTROL_TYPE_MUTE = 5;
	
	/** Remote Volume Control Request Result */
	public static final int RESULT_VOLUME_CONTROL_TYPE_UNSUPPORT = 1;
	/**
	 * Volume has no named success constant, but index 0 of the describe array below stands for
	 * success, so 0 acts as the success code.
	 */
	public static final int RESULT_VOLUME_CONTROL_SPECIFY_VALUE_OVER_LIMIT = 2;

	/**
	 * Indexed directly by a volume-control result code: for example,
	 * RESULT_VOLUME_CONTROL_SPECIFY_VALUE_OVER_LIMIT (2) gives "Error:Specify Value Over Limit"
	 * and 0 gives "Success"; any code outside 0 to 2 throws ArrayIndexOutOfBoundsException on
	 * lookup.
	 */
	public static final String[] RESULT_VOLUME_CONTROL_DESCRIBE = new String[] {
		"Success", 
		"Error:Type Unsupport",
		"Error:Specify Value Over Limit"
	};
	
	/** Remote Volume Control Request End */
	
	
	/** Remote Mic Control Request Begin */
	public static final int REMOTE_MIC_CONTROL_MUTE_STATUS_UNMUTED = 0;
	/**
	 * The mic codes repeat the volume codes value for value: mute status 0/1, types 1 to 5 and
	 * results 0 to 2.
	 */
	public static final int REMOTE_MIC_CONTROL_MUTE_STATUS_MUTED = 1;
	
	/** 
	 * @see tagRemoteMICControlSet parameters Type 
	 */
	public static final int REMOTE_MIC_CONTROL_TYPE_INCREASE = 1;
	public static final int REMOTE_MIC_CONTROL_TYPE_DECREASE = 2;
	public static final int REMOTE_MIC_CONTROL_TYPE_SPECIFY = 3;
	public static final int REMOTE_MIC_CONTROL_TYPE_UNMUTE = 4;
	public static final int REMOTE_MIC_CONTROL_TYPE_MUTE = 5;
	
	/** Remote Mic Control Request Result */
	public static final int RESULT_MIC_CONTROL_SUCCUCE = 0;
	public static final int RESULT_MIC_CONTROL_TYPE_UNSUPPORT = 1;
	public static final int RESULT_MIC_CONTROL_SPECIFY_VALUE_OVER_LIMIT = 2;

	/**
	 * Indexed by RESULT_MIC_CONTROL_SUCCUCE (0) through
	 * RESULT_MIC_CONTROL_SPECIFY_VALUE_OVER_LIMIT (2), so the array order must match those
	 * constants.
	 */
	public static final String[] RESULT_MIC_CONTROL_DESCRIBE = new String[] {
		"Success", 
		"Error:Type Unsupport",
		"Error:Specify Value Over Limit"
	};

	/**
	 * Audio device record carried inside the device messages; two instances count as the same
	 * device by DeviceId alone, and clone gives an independent shallow copy.
	 */
	public static class AudioDeviceInfoBean implements Cloneable
	{
		/**
		 * FriendName, DeviceId and FriendType are set only by direct assignment, because neither
		 * constructor touches them.
		 */
		public String FriendName;
		public String DeviceId;
		public int PublicType;
		public int Direction;
		public String DeviceName;
		public String Address;
		public String FriendType;

		public static int AUDIO_INPUT = 1;
		public static int AUDIO_OUTPUT = 2;
		
		/**
		 * Leaves every String field null and every int 0, so a DeviceId has to be assigned before
		 * isSameAudioDevice is called with this bean as the argument.
		 */
		public AudioDeviceInfoBean() {
			
		}

		/**
		 * Maps a null address or name to "", so Address and DeviceName are never null after this
		 * constructor; for example, (1, 2, null, "Mic") stores Address as "" and DeviceName as
		 * "Mic". DeviceId is still null afterwards.
		 */
		public AudioDeviceInfoBean(int publicType, int direction, String address, String deviceName) {
			PublicType = publicType;
			if ( deviceName == null) {
				DeviceName = "";
			}
			else {
				DeviceName = deviceName;
			}
			
			if ( address == null ) {
				Address = "";
			}
			else {
				Address = address;
			}
			
			Direction = direction;
		}
		
		@Override
		public Object clone() throws CloneNotSupportedException {
			return (AudioDeviceInfoBean)super.clone();
		}
		
		/**
		 * Compares DeviceId only, so two beans with different names or directions but equal ids
		 * count as the same device. A null argument gives false. The argument's DeviceId must be
		 * non-null because equals is called on it. If only this bean's DeviceId is null, the
		 * result is false.
		 */
		public boolean isSameAudioDevice(AudioDeviceInfoBean audioDevice) {
			if ( audioDevice == null ) {
				return false;
			}
			
			if ( audioDevice.DeviceId.equals(this.DeviceId)) {
				return true;
			}
			else {
				return false;
			}
		}
		
		/**
		 * Prints only DeviceId, PublicType and Direction; the name and address fields do not
		 * appear in logs.
		 */
		@Override
		public String toString() {
			return "AudioDeviceInfoBean{" +
					"DeviceId='" + DeviceId + '\'' +
					", PublicType=" + PublicType +
					", Direction=" + Direction +
					'}';
		}
	}
	
	/****** Constant Defines End  ******/
	


	/****** Method Defines Begin  ******/
	
	/** About of REMOTE_VOLUME_CONTROL Begin*/
	/**
	 * Get RemoteVolumeLevelNotify  
	 */
	public static final String METHOD_REMOTE_VOLUME_LEVEL_NOTIFY = "RemoteVolumeLevelNotify";
	/**
	 * Carries the speaker and mic level readings as boxed Floats, so either one can be null when a
	 * notify omits it.
	 */
	public static final class tagRemoteVolumeLevelNotify extends tagRequestType
	{
		public Float SpeakerLevel;
		public Float MicLevel;
		
		/**
		 * Unlike most classes below, this one sets the wire name in the inherited MethodName field
		 * at construction rather than overriding bindMethodName.
		 */
		public tagRemoteVolumeLevelNotify() {
			MethodName = BasicDefines.METHOD_REMOTE_VOLUME_LEVEL_NOTIFY;
		}
	}
	
	
	/**
	 * Get RemoteVolumeLevelSubscribeResponse 
	 */
	public static final String METHOD_REMOTE_VOLUME_LEVEL_SUBSCRIBE_RESPONSE = "RemoteVolumeLevelSubscribeResponse";
	/**
	 * Response to the subscribe request; Subscribe holds REMOTE_VOLUME_LEVEL_SUBSCRIBE (1) or
	 * REMOTE_VOLUME_LEVEL_UNSUBSCRIBE (2).
	 */
	public static final class tagRemoteVolumeLevelSubscribeResponse extends tagResponseType
	{
		public int Subscribe;

		/**
		 * The only constructor in this file that takes a caller and passes it to tagResponseType;
		 * the other response classes have no explicit constructor, so they use the base's
		 * no-argument constructor.
		 */
		public tagRemoteVolumeLevelSubscribeResponse(String caller) {
			super(caller);
			
			MethodName = METHOD_REMOTE_VOLUME_LEVEL_SUBSCRIBE_RESPONSE;
		}
	}
	
	/**
	 * Send RemoteVolumeLevelSubscribeRequest 
	 */
	public static final String METHOD_REMOTE_VOLUME_LEVEL_SUBSCRIBE_REQUEST = "RemoteVolumeLevelSubscribeRequest";
	public static final class tagRemoteVolumeLevelSubscribeRequest extends tagRequestType
	{
		/**
		 * @see BasicDefines#REMOTE_VOLUME_LEVEL_SUBSCRIBE
		 * @see BasicDefines#REMOTE_VOLUME_LEVEL_UNSUBSCRIBE
		 */
		public int Subscribe;

		/**
		 * Callers set Subscribe after construction; it defaults to 0, which is neither subscribe
		 * nor unsubscribe.
		 */
		public tagRemoteVolumeLevelSubscribeRequest() {
			MethodName = BasicDefines.METHOD_REMOTE_VOLUME_LEVEL_SUBSCRIBE_REQUEST;
		}
	}

	
	/**
	 * Get RemoteMICControlSetRespone 
	 */
	public static final String METHOD_REMOTE_MIC_CONTROL_SET_RESPONSE = "RemoteMicControlSetResponse";
	/**
	 * Result of a mic set request, reporting the mute state and the current mic level after the
	 * request.
	 */
	public static final class tagRemoteMICControlSetResponse extends tagResponseType
	{
		/** 
		 * set to 0 for unmuted, and 1 for muted
		 * @see BasicDefines#REMOTE_MIC_CONTROL_MUTE_STATUS_UNMUTED
		 * @see BasicDefines#REMOTE_MIC_CONTROL_MUTE_STATUS_MUTED
		 */
		public int MuteStatus;
		public int CurrentValue;

		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_MIC_CONTROL_SET_RESPONSE;
		}
		
		@Override
		public String toString() 
		{
			// Includes the inherited Caller in its output, while the matching get response's
			// toString leaves it out.
			return "tagRemoteMICControlSetResponse [Result=" + Result
					+ ", MuteStatus=" + MuteStatus + ", CurrentValue="
					+ CurrentValue + ", Caller=" + Caller + "]";
		}
	}
	
	/**
	 * Set RemoteMICControlSet 
	 */
	public static final String METHOD_REMOTE_MIC_CONTROL_SET = "RemoteMicControlSet";
	/**
	 * To set an exact mic level, set Type to REMOTE_MIC_CONTROL_TYPE_SPECIFY (3) and SpecifyValue
	 * to the level; for the other four types, SpecifyValue is ignored according to its field
	 * comment.
	 */
	public static final class tagRemoteMICControlSet extends tagRequestType
	{
		/**
		 *  @see BasicDefines#REMOTE_MIC_CONTROL_TYPE_DECREASE，REMOTE_MIC_CONTROL_TYPE_INCREASE
		 *  ，REMOTE_MIC_CONTROL_TYPE_MUTE，REMOTE_MIC_CONTROL_TYPE_SPECIFY
		 *  ，REMOTE_MIC_CONTROL_TYPE_UNMUTE
		 */
		public int Type;
		/** Specify the value of the mic volume, 
		 *  filled in only when the type is REMOTE_MIC_CONTROL_TYPE_SPECIFY
		 */
		public int SpecifyValue;
		
		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_MIC_CONTROL_SET;
		}
	}
	
	/**
	 * Get RemoteMICControlGetRespone
	 */
	public static final String METHOD_REMOTE_MIC_CONTROL_GET_RESPONSE = "RemoteMicControlGetResponse";
	/**
	 * Reply to tagRemoteMICControlGet, carrying the same MuteStatus/CurrentValue pair as the set
	 * response.
	 */
	public static final class tagRemoteMICControlGetResponse extends tagResponseType
	{
		/**
		 * set to 0 for unmuted, and 1 for muted 
		 * @see BasicDefines#REMOTE_MIC_CONTROL_MUTE_STATUS_UNMUTED
		 * @see BasicDefines#REMOTE_MIC_CONTROL_MUTE_STATUS_MUTED
		 */
		public int MuteStatus;
		public int CurrentValue;
		
		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_MIC_CONTROL_GET_RESPONSE;
		}
		
		@Override
		public String toString() {
			return "tagRemoteMICControlGetResponse [Result=" + Result
					+ ", MuteStatus=" + MuteStatus + ", CurrentValue="
					+ CurrentValue + "]";
		}
	}

	/**
	 * Get RemoteMICControlGet 
	 */
	public static final String METHOD_REMOTE_MIC_CONTROL_GET = "RemoteMicControlGet";
	/**
	 * Carries no fields; the request consists only of its bound method name.
	 */
	public static final class tagRemoteMICControlGet extends tagRequestType
	{
		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_MIC_CONTROL_GET;
		}
	}
	
	/**
	 * Get AudioDeviceListNotify 
	 */
	public static final String METHOD_REMOTE_AUDIO_DEVICE_LIST_NOTIFY = "RemoteAudioDeviceListNotify";
	/**
	 * Holds the input and output device lists separately; either list stays null unless it is
	 * filled in.
	 */
	public static final class tagRemoteAudioDeviceListNotify extends tagRequestType
	{
		public List<AudioDeviceInfoBean> AudioInputDevices;
		public List<AudioDeviceInfoBean> AudioOutputDevices;

		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_AUDIO_DEVICE_LIST_NOTIFY;
		}
	}
	
	/**
	 * Get RemoteDefaultAudioDeviceNotify 
	 */
	public static final String METHOD_REMOTE_DEFAULT_AUDIO_DEVICE_NOTIFY = "RemoteDefaultAudioDeviceNotify";
	/**
	 * Names one default device for input and one for output; each is an AudioDeviceInfoBean or
	 * null.
	 */
	public static final class tagRemoteDefaultAudioDeviceNotify extends tagRequestType
	{
		public AudioDeviceInfoBean DefaultAudioInputDevice;
		public AudioDeviceInfoBean DefaultAudioOutputDevice;

		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_DEFAULT_AUDIO_DEVICE_NOTIFY;
		}
	}
	
	
	/**
	 * Get tagRemoteDefaultAudioDeviceSetResponse 
	 */
	public static final String METHOD_REMOTE_DEFAULT_AUDIO_DEVICE_SET_RESPONSE = "RemoteDefaultAudioDeviceSetResponse";
	/**
	 * Reports the device that the set request applied to, alongside the inherited Result.
	 */
	public static final class tagRemoteDefaultAudioDeviceSetResponse extends tagResponseType
	{
		public AudioDeviceInfoBean AudioDevice;

		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_DEFAULT_AUDIO_DEVICE_SET_RESPONSE;
		}

		@Override
		public String toString() {
			// AudioDevice is printed through its own toString, so only its id, type and direction
			// appear; a null device prints as "null".
			return "tagRemoteDefaultAudioDeviceSetResponse [Result=" + Result
					+ ", AudioDevice=" + AudioDevice + "]";
		}
	}
	
	/**
	 * Set RemoteDefaultAudioDeviceSet 
	 */
	public static final String METHOD_REMOTE_DEFAULT_AUDIO_DEVICE_SET = "RemoteDefaultAudioDeviceSet";
	/**
	 * The target device is sent as a whole AudioDeviceInfoBean, although isSameAudioDevice
	 * identifies a device by DeviceId alone.
	 */
	public static final class tagRemoteDefaultAudioDeviceSet extends tagRequestType
	{
		/**
		 *   the information of the setting device
		 */
		public AudioDeviceInfoBean AudioDevice;
		
		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_DEFAULT_AUDIO_DEVICE_SET;
		}
	}

	/**
	 * Get RemoteMicListeningNotify 
	 */
	public static final String METHOD_REMOTE_MIC_LISTENING_NOTIFY = "RemoteMicListeningNotify";
	/**
	 * Reports the mic listening state as REMOTE_MIC_LISTENING_STATUS_OPEN (1) or CLOSE (2).
	 */
	public static final class tagRemoteMicListeningNotify extends tagRequestType
	{
		/**
		 * @see BasicDefines#REMOTE_MIC_LISTENING_STATUS_OPEN
		 * @see BasicDefines#REMOTE_MIC_LISTENING_STATUS_CLOSE
		 */
		public int Status;

		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_MIC_LISTENING_NOTIFY;
		}
		
		@Override
		public String toString() {
			return "tagRemoteMicListeningNotify [Status=" + Status + "]";
		}
	}

	/**
	 * Get RemoteMicListeningSetResponse 
	 */
	public static final String METHOD_REMOTE_MIC_LISTENING_SET_RESPONSE = "RemoteMicListeningSetResponse";
	/**
	 * Echoes the listening state after a set request, using the same 1/2 codes as the notify.
	 */
	public static final class tagRemoteMicListeningSetResponse extends tagResponseType
	{
		/**
		 * @see BasicDefines#REMOTE_MIC_LISTENING_STATUS_OPEN
		 * @see BasicDefines#REMOTE_MIC_LISTENING_STATUS_CLOSE
		 */
		public int Status;

		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_MIC_LISTENING_SET_RESPONSE;
		}
		
		@Override
		public String toString() {
			return "tagRemoteMicListeningSetResponse [Result=" + Result
					+ ", Status=" + Status + "]";
		}
	}
	
	/**
	 * Set RemoteMicListeningSet 
	 */
	public static final String METHOD_REMOTE_MIC_LISTENING_SET = "RemoteMicListeningSet";
	/**
	 * The set request names its code field Action, while the notify and response name theirs
	 * Status, although all three use the same open/close values.
	 */
	public static final class tagRemoteMicListeningSet extends tagRequestType
	{
		/**
		 * @see BasicDefines#REMOTE_MIC_LISTENING_STATUS_OPEN
		 * @see BasicDefines#REMOTE_MIC_LISTENING_STATUS_CLOSE
		 */
		public int Action;

		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_MIC_LISTENING_SET;
		}
	}

	/**
	 * Get RemotePlayTestAudioNotify 
	 */
	public static final String METHOD_REMOTE_PLAY_TEST_AUDIO_NOTIFY = "RemotePlayTestAudioNotify";
	/**
	 * Test-audio playback state, using REMOTE_PLAY_TEST_AUDIO_STATUS_OPEN (1) or CLOSE (2).
	 */
	public static final class tagRemotePlayTestAudioNotify extends tagRequestType
	{
		/**
		 * @see BasicDefines#REMOTE_PLAY_TEST_AUDIO_STATUS_OPEN
		 * @see BasicDefines#REMOTE_PLAY_TEST_AUDIO_STATUS_CLOSE
		 */
		public int Status;

		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_PLAY_TEST_AUDIO_NOTIFY;
		}
		
		@Override
		public String toString() {
			return "tagRemotePlayTestAudioNotify [Status=" + Status + "]";
		}
	}

	/**
	 * Get RemotePlayTestAudioSetResponse 
	 */
	public static final String METHOD_REMOTE_PLAY_TEST_AUDIO_SET_RESPONSE = "RemotePlayTestAudioSetResponse";
	/**
	 * Response to tagRemotePlayTestAudioSet, pairing the inherited Result with the resulting
	 * Status.
	 */
	public static final class tagRemotePlayTestAudioSetResponse extends tagResponseType
	{
		/**
		 * @see BasicDefines#REMOTE_PLAY_TEST_AUDIO_STATUS_OPEN
		 * @see BasicDefines#REMOTE_PLAY_TEST_AUDIO_STATUS_CLOSE
		 */
		public int Status;

		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_PLAY_TEST_AUDIO_SET_RESPONSE;
		}
		
		@Override
		public String toString() {
			return "tagRemotePlayTestAudioSetResponse [Result=" + Result
					+ ", Status=" + Status + "]";
		}
	}
	
	/**
	 * Set RemotePlayTestAudioSet 
	 */
	public static final String METHOD_REMOTE_PLAY_TEST_AUDIO_SET = "RemotePlayTestAudioSet";
	/**
	 * As with mic listening, the request field is Action, while the notify and response use Status
	 * with the same codes.
	 */
	public static final class tagRemotePlayTestAudioSet extends tagRequestType
	{
		/**
		 * @see BasicDefines#REMOTE_PLAY_TEST_AUDIO_STATUS_OPEN
		 * @see BasicDefines#REMOTE_PLAY_TEST_AUDIO_STATUS_CLOSE
		 */
		public int Action;

		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_PLAY_TEST_AUDIO_SET;
		}
	}
	
	/**
	 * Get RemoteVolumeControlSetRespone 
	 */
	public static final String METHOD_REMOTE_VOLUME_CONTROL_SET_RESPONSE = "RemoteVolumeControlSetResponse";
	/**
	 * Result of a volume set request; its toString includes Caller, like the mic set response.
	 */
	public static final class tagRemoteVolumeControlSetResponse extends tagResponseType
	{
		/** 
		 * set to 0 for unmuted, and 1 for muted
		 * @see BasicDefines#REMOTE_VOLUME_CONTROL_MUTE_STATUS_UNMUTED
		 * @see BasicDefines#REMOTE_VOLUME_CONTROL_MUTE_STATUS_MUTED
		 */
		public int MuteStatus;
		public int CurrentValue;

		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_VOLUME_CONTROL_SET_RESPONSE;
		}
		
		@Override
		public String toString() {
			return "tagRemoteVolumeControlSetResponse [Result=" + Result
					+ ", MuteStatus=" + MuteStatus + ", CurrentValue="
					+ CurrentValue + ", Caller=" + Caller + "]";
		}
	}
	
	/**
	 * Set RemoteVolumeControlSet 
	 */
	public static final String METHOD_REMOTE_VOLUME_CONTROL_SET = "RemoteVolumeControlSet";
	/**
	 * For example, Type = REMOTE_VOLUME_CONTROL_TYPE_MUTE (5) needs no SpecifyValue, while Type =
	 * REMOTE_VOLUME_CONTROL_TYPE_SPECIFY (3) uses SpecifyValue as the target level.
	 */
	public static final class tagRemoteVolumeControlSet extends tagRequestType
	{
		/**
		 *  @see BasicDefines#REMOTE_VOLUME_CONTROL_TYPE_DECREASE，REMOTE_VOLUME_CONTROL_TYPE_INCREASE
		 *  ，REMOTE_VOLUME_CONTROL_TYPE_MUTE，REMOTE_VOLUME_CONTROL_TYPE_SPECIFY
		 *  ，REMOTE_VOLUME_CONTROL_TYPE_UNMUTE
		 */
		public int Type;
		/** Specify the value of the volume, 
		 *  filled in only when the type is REMOTE_VOLUME_CONTROL_TYPE_SPECIFY
		 */
		public int SpecifyValue;
		
		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_VOLUME_CONTROL_SET;
		}
	}
	
	/**
	 * Get RemoteVolumeControlGetRespone
	 */
	public static final String METHOD_REMOTE_VOLUME_CONTROL_GET_RESPONSE = "RemoteVolumeControlGetResponse";
	/**
	 * Reply to tagRemoteVolumeControlGet, with helpers that test MuteStatus against the two mute
	 * codes.
	 */
	public static final class tagRemoteVolumeControlGetResponse extends tagResponseType
	{
		/**
		 * set to 0 for unmuted, and 1 for muted 
		 * @see BasicDefines#REMOTE_VOLUME_CONTROL_MUTE_STATUS_UNMUTED
		 * @see BasicDefines#REMOTE_VOLUME_CONTROL_MUTE_STATUS_MUTED
		 */
		public int MuteStatus;
		public int CurrentValue;
		
		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_VOLUME_CONTROL_GET_RESPONSE;
		}
		
		@Override
		public String toString() {
			return "tagRemoteVolumeControlGetResponse [Result=" + Result
					+ ", MuteStatus=" + MuteStatus + ", CurrentValue="
					+ CurrentValue + "]";
		}
		
		/**
		 * True only when MuteStatus is exactly 1; any value other than 0 or 1 makes both this and
		 * isUnMuted false, so !isMuted() is not the same test as isUnMuted().
		 */
		public boolean isMuted() {
			return REMOTE_VOLUME_CONTROL_MUTE_STATUS_MUTED == MuteStatus;
		}
		
		/**
		 * True only when MuteStatus is exactly 0, which is also the value of an unassigned field.
		 */
		public boolean isUnMuted() {
			return REMOTE_VOLUME_CONTROL_MUTE_STATUS_UNMUTED == MuteStatus;
		}
	}

	/**
	 * Get RemoteVolumeControlGet 
	 */
	public static final String METHOD_REMOTE_VOLUME_CONTROL_GET = "RemoteVolumeControlGet";
	/**
	 * An empty request; its reply is tagRemoteVolumeControlGetResponse, whose MuteStatus and
	 * CurrentValue carry the state.
	 */
	public static final class tagRemoteVolumeControlGet extends tagRequestType
	{
		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_VOLUME_CONTROL_GET;
		}
	}
	/** About of REMOTE_VOLUME_CONTROL End*/
	
	
	public static final String METHOD_REMOTE_STANDBY = "RemoteStandby";
	/**
	 * Carries one boolean flag, isStandby, which defaults to false when not set.
	 */
	public static final class tagRemoteStandby extends tagRequestType
	{
		public boolean isStandby;
		
		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_STANDBY;
		}
	}
	
	public static final String METHOD_OPTION_SYSTEM_SHUTDOWN = "OptionSystemShutdown";
	/**
	 * Carries one boolean flag, isReboot, which defaults to false when not set.
	 */
	public static final class tagOptionSystemShutdown extends tagRequestType
	{
		public boolean isReboot;
		
		@Override
		public String bindMethodName() {
			return METHOD_OPTION_SYSTEM_SHUTDOWN;
		}
	}
	
	public static final String METHOD_OPTION_SYSTEM_SHUTDOWN_RESPONSE = "OptionSystemShutdownResponse";
	/**
	 * Deprecated; it carries no fields, and despite its name it extends tagRequestType.
	 */
	@Deprecated
	public static final class tagOptionSystemShutdownResponse extends tagRequestType
	{
		@Override
		public String bindMethodName() {
			return METHOD_OPTION_SYSTEM_SHUTDOWN_RESPONSE;
		}
	}
	


	/**
	 * Get RemoteStatusSyncResponse
	 */
	public static final String METHOD_REMOTE_STATUS_SYNC_RESPONSE = "RemoteStatusSyncResponse";
	/**
	 * Capability and status report from the remote side. The Support fields named SupportMax hold
	 * counts, while the rest hold ints whose meaning is not defined in this class.
	 */
	public static final class tagRemoteStatusSyncResponse extends tagRequestType
	{
		public float ScreenWidthPixels;
		public float ScreenHeightPixels;
		public int SupportRelay;
		public int SupportMaxClickers;
		public int SupportMaxWechaters;
		public int SupportMaxInteractClients;
		public int SupportFeature1;
		public int SupportFeature6;
		public int SupportFeature11;
		public int SupportAdvancedGroup;
		public int SupportFileCast;
		public int SupportOfficeViewer;
		public int SupportRecordingPlatform;
		public int GroupStatus;
		public int SupportRemoteManagement;
		public int SupportLocalManagement;
		public int SupportQRSharing;
		public int SupportIPCamera; 
		public int SupportUDisk;
		public int SupportMaxWindows;
		public int SupportAnnotation;
		public int SupportRTMPLive;
		public int SupportWriteBoard;
		public int SupportOtherApps;
		public int SupportOnlineInspector;
		public int SupportInteract;
		public int SupportHDRecord;
		public int SupportMaxWritingBoards;

		public int SupportMaxExtWindows;
		
		public String PackageName;
		public String LocalServerGateway;
		public String RemoteServerGateway;
		
		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_STATUS_SYNC_RESPONSE;
		}

		@Override
		public String toString() {
			// Prints only part of the fields: the screen size, PackageName, both gateways,
			// SupportMaxExtWindows, SupportFeature11, SupportRecordingPlatform,
			// SupportOnlineInspector and SupportHDRecord are left out.
			return "tagRemoteStatusSyncResponse [SupportRelay=" + SupportRelay
					+ ", SupportIPCamera=" + SupportIPCamera + ", GroupStatus="
					+ GroupStatus + ", SupportUDisk=" + SupportUDisk
					+ ", SupportAnnotation=" + SupportAnnotation
					+ ", SupportMaxWindows=" + SupportMaxWindows
					+ ", SupportOtherApps=" + SupportOtherApps
					+ ", SupportRTMPLive=" + SupportRTMPLive
					+ ", SupportWriteBoard=" + SupportWriteBoard
					+ ", SupportInteract=" + SupportInteract
					+ ", SupportMaxInteractClients=" + SupportMaxInteractClients
					+ ", SupportMaxWritingBoards=" + SupportMaxWritingBoards
					+ ", SupportMaxWechaters=" + SupportMaxWechaters
					+ ", SupportMaxClickers=" + SupportMaxClickers
					+ ", SupportRemoteManagement=" + SupportRemoteManagement
					+ ", SupportLocalManagement=" + SupportLocalManagement
					+ ", SupportQRSharing=" + SupportQRSharing
					+ ", SupportAdvancedGroup=" + SupportAdvancedGroup
					+ ", SupportFileCast=" + SupportFileCast
					+ ", SupportOfficeViewer=" + SupportOfficeViewer
					+ ", SupportFeature1=" + SupportFeature1
					+ ", SupportFeature6=" + SupportFeature6 + "]";
		}
	}
	
	/**
	 * Send RemoteStatusSync 
	 */
	public static final String METHOD_REMOTE_STATUS_SYNC = "RemoteStatusSync";
	/**
	 * Has no payload; sending it requires only its bound method name.
	 */
	public static final class tagRemoteStatusSync extends tagRequestType
	{
		
		@Override
		public String bindMethodName() {
			return METHOD_REMOTE_STATUS_SYNC;
		}
	}
	
	
	
	/**
	 * Get tagOptionNameGetResponse 
	 */
	public static final String METHOD_OPTION_NAME_GET_RESPONSE = "OptionPersonalGetResponse";
	/**
	 * The wire name is "OptionPersonalGetResponse", not a string containing "Name", so searching
	 * message traffic by the constant's name will not find it.
	 */
	public static final class tagOptionNameGetResponse extends tagRequestType
	{
		public int GetResponseName;
		public String Name;

		@Override
		public String bindMethodName() {
			return METHOD_OPTION_NAME_GET_RESPONSE;
		}
	}
	
	/**
	 * get name 
	 */
	public static final String METHOD_OPTION_NAME_GET = "OptionPersonalGet";
	/**
	 * Its wire name is "OptionPersonalGet", and its single int field GetName is sent as is.
	 */
	public static final class tagGetNameGet extends tagRequestType
	{
		public int GetName;

		@Override
		public String bindMethodName() {
			return METHOD_OPTION_NAME_GET;
		}
	}
	
	/****** Method Defines End  ******/
}
