/*
 * Receives the remote write-board messages, exposes each as a UI signal, keeps a few cached values
 * from them, and builds the outgoing requests. subscribeModels maps message names to message
 * classes, and incoming values pass through postValue. postValue hands each value to the base
 * class first, then updates the window and board limits, the teacher count, the on-screen class
 * and its authorized student count. The on-screen class name, the student bitmap map and the
 * student count are kept in step by dealClassCacheData. Class info messages only update the count
 * when their class name matches the cached one, so a class list must set the on-screen class
 * before the count can change.
 */
package belrenor.nt.model.writeboard;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import belrenor.common.LogUtils;
import belrenor.libj.UISignalSlot;
import belrenor.model.basic.BasicDefines;
import belrenor.model.screen.ScreenLayoutDefines;
import belrenor.nt.module.AbsSignalModule;
import belrenor.nt.module.ModuleHelper;

/**
 * <p>
 *      描述: 书写版模块
 * <p/>
 */
public class WriteBoardModule extends AbsSignalModule {
    /**
     * Maximum window count, written by both the status sync response and the configure-set
     * response. Whichever of the two arrived last wins, and it stays 0 until either arrives.
     */
    private int SupportMaxWindows;
    /**
     * Written only from the status sync response's SupportMaxWritingBoards.
     */
    private int SupportMaxWriteBoards;
    /**
     * Size of the teacher list in the last surface update that carried one. A surface update whose
     * list is null leaves the previous count.
     */
    private int ZXYBTeachers;
    /**
     * Authorized students of the class in msSelectedClass. It is set only by class info messages
     * whose name matches, and reset to 0 only when no class is on screen. Switching to another
     * class keeps the old value until that class's info arrives.
     */
    private int mCurrentSelectedClassStudentSize;
    /**
     * The getter returns this map itself, so callers fill it and see its contents. It is cleared
     * whenever the on-screen class changes or none is on screen, so entries for one class never
     * survive a switch.
     */
    final private HashMap<String, Bitmap> mStudentsBitmapMap=new HashMap<>();
    /**
     * Name of the class currently on screen, as taken from the class list. dealClassCacheData
     * resets it to empty when no class is selected.
     */
    private String  msSelectedClass="";


    /**
     * Status sync and surface update are registered only through registerRemoteModule and have no
     * signal getter in this class; here they feed the cached fields in postValue. The
     * configure-set response is registered through both calls.
     */
    @Override
    public void subscribeModels() {
        registerRemoteModule("RemoteStatusSyncResponse", BasicDefines.tagRemoteStatusSyncResponse.class);
        registerRemoteModule("RemoteZXYBConfigureSetResponse", ZXYBModuleDefines.tagRemoteZXYBConfigureSetResponse.class);
        registerRemoteModule("RemoteSurfaceUpdate", ScreenLayoutDefines.tagRemoteSurfaceUpdate.class);

        registerModule("RemoteZXYBConfigureGetResponse", ZXYBModuleDefines.tagRemoteZXYBConfigureGetResponse.class);
        registerModule("RemoteZXYBConfigureSetResponse", ZXYBModuleDefines.tagRemoteZXYBConfigureSetResponse.class);

        registerModule("RemoteZXYBTeacherListGetResponse", ZXYBModuleDefines.tagRemoteZXYBTeacherListGetResponse.class);
        registerModule("RemoteZXYBTeacherSetResponse", ZXYBModuleDefines.tagRemoteZXYBTeacherSetResponse.class);
        registerModule("RemoteZXYBTeacherNotify", ZXYBModuleDefines.tagRemoteZXYBTeacherNotify.class);

        registerModule("RemoteZXYBTeacherSelectSetResponse", ZXYBModuleDefines.tagRemoteZXYBTeacherSelectSetResponse.class);

        registerModule("RemoteZXYBClassListGetResponse", ZXYBModuleDefines.tagRemoteZXYBClassListGetResponse.class);
        registerModule("RemoteZXYBClassTempletSelectResponse", ZXYBModuleDefines.tagRemoteZXYBClassTempletSelectResponse.class);
        registerModule("RemoteZXYBClassTempletCreateResponse", ZXYBModuleDefines.tagRemoteZXYBClassTempletCreateResponse.class);
        registerModule("RemoteZXYBClassTempletDeleteResponse", ZXYBModuleDefines.tagRemoteZXYBClassTempletDeleteResponse.class);
        registerModule("RemoteZXYBClassNotify", ZXYBModuleDefines.tagRemoteZXYBClassNotify.class);

        registerModule("RemoteZXYBClassInfoNotify", ZXYBModuleDefines.tagRemoteZXYBClassInfoNotify.class);
        registerModule("RemoteZXYBClassInfoGetResponse", ZXYBModuleDefines.tagRemoteZXYBClassInfoGetResponse.class);
        registerModule("RemoteZXYBStudentSetResponse", ZXYBModuleDefines.tagRemoteZXYBStudentSetResponse.class);
        registerModule("RemoteZXYBClassTempletRenameResponse", ZXYBModuleDefines.tagRemoteZXYBClassTempletRenameResponse.class);
        registerModule("RemoteZXYBClassConfigureSetResponse", ZXYBModuleDefines.tagRemoteZXYBClassConfigureSetResponse.class);

        registerModule("RemoteSrcSwitchResponse", ZXYBModuleDefines.tagRemoteSrcSwitchResponse.class);
        registerModule("RemoteSrcCleanResponse", ZXYBModuleDefines.tagRemoteSrcCleanResponse.class);

        registerModule("RemoteZXYBFileListGetResponse", ZXYBModuleDefines.tagRemoteZXYBFileListGetResponse.class);
        registerModule("RemoteZXYBClassTempletImportResponse", ZXYBModuleDefines.tagRemoteZXYBClassTempletImportResponse.class);

        registerModule("RemoteZXYBClassTempletSaveResponse", ZXYBModuleDefines.tagRemoteZXYBClassTempletSaveResponse.class);
        registerModule("RemoteZXYBStudentOnScreenResponse", ZXYBModuleDefines.tagRemoteZXYBStudentOnScreenResponse.class);

        registerModule("RemoteZXYBClassTempletExportResponse", ZXYBModuleDefines.tagRemoteZXYBClassTempletExportResponse.class);
        registerModule("ZXYBPairResponse", ZXYBModuleDefines.tagZXYBPairResponse.class);
    }

    @Override
    protected int modelId() {
        // Identifies this module to ModuleHelper as the remote model.
        return ModuleHelper.MODEL_REMOTE;
    }

    @Override
    protected void postValue(Object value, String msg) {
        // The base call comes before the cache update. The checks below form one if-else chain, so
        // a value updates at most one group of fields, and other message types only reach the
        // base.
        super.postValue(value, msg);

        if (value instanceof BasicDefines.tagRemoteStatusSyncResponse) {
            BasicDefines.tagRemoteStatusSyncResponse Response=( BasicDefines.tagRemoteStatusSyncResponse)value;
            SupportMaxWindows = Response.SupportMaxWindows;
            SupportMaxWriteBoards=Response.SupportMaxWritingBoards;
        }  else  if (value instanceof ZXYBModuleDefines.tagRemoteZXYBConfigureSetResponse) {
            ZXYBModuleDefines.tagRemoteZXYBConfigureSetResponse Response = (ZXYBModuleDefines.tagRemoteZXYBConfigureSetResponse) value;
            // This overwrites the same field as the status sync, using the authorized quantity
            // instead.
            SupportMaxWindows = Response.AuthorizedQuantity;
        } else if (value instanceof ScreenLayoutDefines.tagRemoteSurfaceUpdate) {
            // SystemClock.currentThreadTimeMillis measures the CPU time of the current thread, not
            // wall-clock time.
            Log.d("qwe","tagRemoteSurfaceUpdate time:"+SystemClock.currentThreadTimeMillis());
            ScreenLayoutDefines.tagRemoteSurfaceUpdate SurfaceUpdate=(ScreenLayoutDefines.tagRemoteSurfaceUpdate) value;

            // An empty list sets the count to 0, while a null list leaves it unchanged.
            if (SurfaceUpdate.ZXYBTeacherList!=null) {
                ZXYBTeachers=SurfaceUpdate.ZXYBTeacherList.size();
                LogUtils.v("ccc 当前上屏教师的数量变为:" + ZXYBTeachers);
            }
        } else if (value instanceof ZXYBModuleDefines.tagRemoteZXYBClassListGetResponse) {
            ZXYBModuleDefines.tagRemoteZXYBClassListGetResponse Response=( ZXYBModuleDefines.tagRemoteZXYBClassListGetResponse)value;
            // The full class list goes through the same routine as the class notify below, so
            // either message can change the on-screen class.
            dealClassCacheData(Response.ClassList);
        } else if (value instanceof ZXYBModuleDefines.tagRemoteZXYBClassNotify) {
            ZXYBModuleDefines.tagRemoteZXYBClassNotify Response=( ZXYBModuleDefines.tagRemoteZXYBClassNotify)value;
            dealClassCacheData(Response.ClassList);
        } else if (value instanceof ZXYBModuleDefines.tagRemoteZXYBClassInfoGetResponse) {
            ZXYBModuleDefines.tagRemoteZXYBClassInfoGetResponse Response=( ZXYBModuleDefines.tagRemoteZXYBClassInfoGetResponse)value;
            // Info for any other class is ignored. For example, if "A" is cached and info for "B"
            // arrives with AuthorizedStudents 30, the count stays as it was.
            if (Response.ClassName.equals(msSelectedClass)) {
                mCurrentSelectedClassStudentSize=Response.AuthorizedStudents;
                LogUtils.v("ccc 获取ClassInfo " + "当前选中班级变为:" + msSelectedClass + " 学生授权数量变为:" + mCurrentSelectedClassStudentSize);
            }
        } else if (value instanceof ZXYBModuleDefines.tagRemoteZXYBClassInfoNotify) {
            ZXYBModuleDefines.tagRemoteZXYBClassInfoNotify Response=( ZXYBModuleDefines.tagRemoteZXYBClassInfoNotify)value;
            if (Response.ClassName.equals(msSelectedClass)) {
                // The notify carries the count in AuthorizedSize, while the get response uses
                // AuthorizedStudents; both land in the same field.
                mCurrentSelectedClassStudentSize=Response.AuthorizedSize;
                LogUtils.v("ccc 获取ClassInfo " + "当前选中班级变为:" + msSelectedClass + " 学生授权数量变为:" + mCurrentSelectedClassStudentSize);
            }
        }
    }

    /**
     * Each getter below returns the signal that getSignal looks up by message class, which UI code
     * subscribes to for that message.
     */
    public UISignalSlot.UISignal getZXYBPairResponse() {
        return getSignal(ZXYBModuleDefines.tagZXYBPairResponse.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBConfigureGetResponse() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBConfigureGetResponse.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBConfigureSetResponse() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBConfigureSetResponse.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBTeacherListGetResponse() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBTeacherListGetResponse.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBTeacherSetResponse() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBTeacherSetResponse.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBTeacherNotify() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBTeacherNotify.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBTeacherSelectedSetResponse() {
        // The method says "Selected" while the message class is the teacher select-set response.
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBTeacherSelectSetResponse.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBClassListGetResponse() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBClassListGetResponse.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBClassSelectedResponse() {
        // The method says "ClassSelected" and "ClassCreate" or "ClassDelete", but the signals are
        // keyed by the class-template message classes.
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBClassTempletSelectResponse.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBClassCreateResponse() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBClassTempletCreateResponse.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBClassDeleteResponse() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBClassTempletDeleteResponse.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBClassNotify() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBClassNotify.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBClassInfoNotify() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBClassInfoNotify.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBClassInfoGetResponse() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBClassInfoGetResponse.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBStudentSetResponse() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBStudentSetResponse.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBClassTempletRenameResponse() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBClassTempletRenameResponse.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBClassConfigureSetResponse() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBClassConfigureSetResponse.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBStudentThumbnailUpdate() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBStudentThumbnailUpdate.class);
    }

    public UISignalSlot.UISignal getRemoteSrcSwitchResponse() {
        return getSignal(ZXYBModuleDefines.tagRemoteSrcSwitchResponse.class);
    }

    public UISignalSlot.UISignal getRemoteSrcCleanResponse() {
        return getSignal(ZXYBModuleDefines.tagRemoteSrcCleanResponse.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBFileListGetResponse() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBFileListGetResponse.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBClassTempletImportResponse() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBClassTempletImportResponse.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBClassTempletSaveResponse() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBClassTempletSaveResponse.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBStudentOnScreenResponse() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBStudentOnScreenResponse.class);
    }

    public UISignalSlot.UISignal getRemoteZXYBClassTempletExportResponse() {
        return getSignal(ZXYBModuleDefines.tagRemoteZXYBClassTempletExportResponse.class);
    }

    public  int getSupportMaxWindows() {
        // Returns 0 until a status sync or configure-set response has arrived.
        return SupportMaxWindows;
    }


    public  int getSupportMaxWriteBoards() {
        return SupportMaxWriteBoards;
    }


    /**
     * Returns 0 until a surface update with a non-null teacher list has arrived.
     */
    public  int getZXYBTeachers() {
        return ZXYBTeachers;
    }

    public int getCurrentSelectedClassStudentSize() {
        // This may still hold the previous class's count right after a class switch.
        return mCurrentSelectedClassStudentSize;
    }

    public HashMap<String, Bitmap> getStudentsBitmapMap(){
        // Returns the live map rather than a copy, so a caller's changes and this module's clears
        // are seen on both sides.
        return  mStudentsBitmapMap;

    }

    public String getMsSelectedClass() {
        // Returns empty when no class is on screen.
        return  msSelectedClass;
    }

    /**
     * 请求班级信息
     */
    public void sendRemoteZXYBClassInfoGetRequest(String ClassName) {
        ZXYBModuleDefines.tagRemoteZXYBClassInfoGet Request =new ZXYBModuleDefines.tagRemoteZXYBClassInfoGet("");
        // The reply comes back through postValue and updates the student count only if this name
        // matches the on-screen class.
        Request.ClassName=ClassName;
        send(Request);
    }

    /**
     *设置学生名字
     * 增加： UUID/姓名；
     * 删除： UUID数组；
     * 修改： UUID/姓名/新UUID/新姓名。
     */
    public void sendRemoteZXYBStudentAddRequest(String ClassName,String Name,String Uuid) {
        ZXYBModuleDefines.tagRemoteZXYBStudentSet Request =new ZXYBModuleDefines.tagRemoteZXYBStudentSet(null);
        // The three student methods share one message type: Type 0 adds one UUID and name, 1
        // deletes a UUID list, and 2 modifies.
        Request.Type=0;
        Request.ClassName=ClassName;
        Request.UUID=Uuid;
        Request.Name=Name;
        send(Request);
    }

    public void sendRemoteZXYBStudentDeleteRequest(String ClassName,List<String>  UuidList) {
        ZXYBModuleDefines.tagRemoteZXYBStudentSet Request =new ZXYBModuleDefines.tagRemoteZXYBStudentSet(null);
        Request.Type=1;
        Request.ClassName=ClassName;
        // The cast means callers must pass an ArrayList; any other List fails with
        // ClassCastException. The list is stored by reference, not copied.
        Request.UUIDList=(ArrayList<String>) UuidList;
        send(Request);
    }

    public void sendRemoteZXYBStudentModfiyRequest(String ClassName,String Name,String Uuid,String NewName,String NewUuid) {
        ZXYBModuleDefines.tagRemoteZXYBStudentSet Request =new ZXYBModuleDefines.tagRemoteZXYBStudentSet(null);
        // A modify carries both the old UUID and name and the new ones, so the other end can find
        // the entry before changing it.
        Request.Type=2;
        Request.ClassName=ClassName;
        Request.UUID=Uuid;
        Request.Name=Name;
        Request.NewName=NewName;
        Request.NewUUID=NewUuid;
        send(Request);
    }

    /**
     * 修改班级名称
     */
    public void sendRemoteZXYBClassTempletRenameRequest(String ClassName,String NewClassName) {
        ZXYBModuleDefines.tagRemoteZXYBClassTempletRename Request =new ZXYBModuleDefines.tagRemoteZXYBClassTempletRename(null);
        Request.ClassName=ClassName;
        Request.NewClassName=NewClassName;
        send(Request);
    }

    public void sendRemoteZXYBClassListGetRequest() {
        ZXYBModuleDefines.tagRemoteZXYBClassListGet Request=new ZXYBModuleDefines.tagRemoteZXYBClassListGet(null);
        // The response reaches postValue and dealClassCacheData, which may change the on-screen
        // class.
        send(Request);
    }

    /**
     *将某班级设置为上屏/下屏班级
     */
    public void sendRemoteZXYBClassTempletSelectRequest(String ClassName, boolean isCurrent, String Caller) {
        ZXYBModuleDefines.tagRemoteZXYBClassTempletSelect Request =new ZXYBModuleDefines.tagRemoteZXYBClassTempletSelect(null);
        Request.Caller= Caller;
        Request.ClassName=ClassName;
        // A true isCurrent sends Operation 0 and a false one sends 1. Caller is passed through
        // unchanged.
        if (isCurrent) {
            Request.Operation=0;
        } else {
            Request.Operation=1;
        }

        send(Request);
    }

    /**
     * 清除指定SurfaceId的信号源
     */
    public void sendRemoteSrcCleanRequest(int SurfaceId) {
        LogUtils.v("ccc sendRemoteSrcCleanRequest surfaceId:" + SurfaceId);
        ZXYBModuleDefines.tagRemoteSrcCleanRequest Request =new ZXYBModuleDefines.tagRemoteSrcCleanRequest(null);
        Request.SurfaceId=SurfaceId;
        send(Request);
    }

    public void sendRemoteSrcSwitchRequest(int SurfaceId, int Type) {
        ZXYBModuleDefines.tagRemoteSrcSwitchRequest Request =new ZXYBModuleDefines.tagRemoteSrcSwitchRequest(null);
        // The source Type is passed through as given, without checks.
        Request.Type=Type;
        Request.SurfaceId=SurfaceId;
        send(Request);
    }

    /**
     * 获取指定路径下的文件列表
     */

    public void sendRemoteZXYBFileListGet( String FilePath) {
        ZXYBModuleDefines.tagRemoteZXYBFileListGet Request =new ZXYBModuleDefines.tagRemoteZXYBFileListGet(null);
        // Source is always 1 here, so the path is the only caller input.
        Request.Source=1;
        Request.FilePath= FilePath;
        send(Request);
    }

    /**
     * 导入班级文件
     */
    public void sendRemoteZXYBClassTempletImport(String FilePath) {
        ZXYBModuleDefines.tagRemoteZXYBClassTempletImport Request =new ZXYBModuleDefines.tagRemoteZXYBClassTempletImport(null);
        // FormUSBDisk is always 1, so every import made here uses that same setting.
        Request.FormUSBDisk=1;
        Request.FilePath=FilePath;
        send(Request);
    }


    /**
     * 保存班级文件
     */
    public void sendRemoteZXYBClassTempletSave(String FilePath) {
        ZXYBModuleDefines.tagRemoteZXYBClassTempletSave Request =new ZXYBModuleDefines.tagRemoteZXYBClassTempletSave(null);
        // Only the path is set. Which class is saved is not chosen by this method.
        Request.FilePath=FilePath;
        send(Request);
    }


    /**
     * 发送学生上屏请求
     */
    public void sendRemoteZXYBStudentOnScreen(String ClassName, String uuid) {
        ZXYBModuleDefines.tagRemoteZXYBStudentOnScreen Request =new ZXYBModuleDefines.tagRemoteZXYBStudentOnScreen(null);
        Request.ClassName=ClassName;
        // Operation is always 1, and this module offers no call with another value.
        Request.Operation=1;
        Request.UUID=uuid;
        send(Request);
    }

    /**
     * Tracks the on-screen class from a class list. Only the first item with Selected == 1 counts.
     * If its name differs from the cached one, the cached student bitmaps belong to another class
     * and are dropped. The student count is left as it is until a class info message for the new
     * name updates it. A null list changes nothing; an empty list means no class is on screen.
     */
    private void  dealClassCacheData(ArrayList<ZXYBModuleDefines.tagZXYBClassItem>  ClassList) {
        // A null list returns at once and leaves the name, count and map untouched.
        if (ClassList !=null) {
            // An empty list resets everything, and the loop below then runs zero times.
            if (ClassList.isEmpty()) {
                mStudentsBitmapMap.clear();
                msSelectedClass="";
                mCurrentSelectedClassStudentSize=0;
            }
            for (int i=0;i<ClassList.size();i++) {
                ZXYBModuleDefines.tagZXYBClassItem item=ClassList.get(i);
                // The first selected item decides the result. For example, with cached "A" and
                // items A(0), B(1), C(1), the loop clears the map at i=1, caches "B" and stops, so
                // C is never looked at.
                if (item.Selected==1) {
                    // If the selected class is the one already cached, the map and count are kept.
                    if (!msSelectedClass.equals(item.Name)) {
                        mStudentsBitmapMap.clear();
                        msSelectedClass=item.Name;
                        LogUtils.v("ccc 切换上屏班级,清空StudentsBitmapMap");
                    }
                   // Exiting here makes the branch below reachable only when no earlier item was
                   // selected.
                   break;
                } else if  (i == ClassList.size() -1) //遍历结束，都是未选中班级
                {
                    mStudentsBitmapMap.clear();
                    msSelectedClass="";
                    // Unlike a class switch, having no class on screen also zeroes the student
                    // count.
                    mCurrentSelectedClassStudentSize=0;
                    LogUtils.v("ccc 没有上屏班级 清空StudentsBitmapMap " + "当前选中班级变为:" + msSelectedClass + " 学生数量变为:" +  mCurrentSelectedClassStudentSize);
                }
            }
        }
    }


}
