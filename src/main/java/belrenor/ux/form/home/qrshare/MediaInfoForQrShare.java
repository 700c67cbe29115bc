/*
 * Subclass of MediaInfo that adds no members or behaviour.
 */
package belrenor.ux.form.home.qrshare;

import belrenor.ux.gallery.MediaInfo;

public class MediaInfoForQrShare extends MediaInfo {

}
