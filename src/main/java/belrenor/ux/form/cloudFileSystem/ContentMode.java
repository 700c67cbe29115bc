package belrenor.ux.form.cloudFileSystem;

/**
 * Mode of the file browser content: browsing, editing or searching.
 */
public enum ContentMode {
    /**
     * @brief 浏览模式
     */
    Browse,

    /**
     * @brief 编辑模式
     */
    Edit,

    /**
     * @brief 搜索模式
     */
    Search,
}
