/*
 * Declares an empty marker interface with no methods or constants.
 */
package com.belvodex.im.custom.view.bottomview.recordview;

public interface VoiceRecordMarker {

}
