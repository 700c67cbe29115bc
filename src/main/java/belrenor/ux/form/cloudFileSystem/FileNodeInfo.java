/*
 * Holds one file entry together with its parent entry and its child entries.
 */
package belrenor.ux.form.cloudFileSystem;

import java.util.List;

import belrenor.nt.model.file.FileModuleDefines;

public class FileNodeInfo {
    public FileModuleDefines.FileBean current;
    public FileModuleDefines.FileBean parent;
    public List<FileModuleDefines.FileBean> children;
}
