package belrenor.ux.form.cloudFileSystem.component;

/**
 * Operations a cloud file system component reports through ActionListener.onClick.
 */
public enum Action {
    None,
    Add, //添加
    Delete, //删除
    Modify, //修改
    Query, //查询
    Clear, //清除
    Move,//移动
    Remove,//移除
    Cancel, //取消
    Close, //关闭
    SendToSpecialGroup,
    SendToAllGroup,
    OnScreen,
    OffScreen,
    PreviousPage,
    NextPage,
    Download,
    CancelDownload,

    Upload,
    Rename
}
