package com.belvodex.im.logic.profile.photo;

import android.app.Activity;

import com.belvodex.im.bean.UserResource;
import com.belvodex.im.logic.chat_friend.meta.ChatMsgEntity;
import com.selsatec.android.HttpFileDownloadHelper;

/**
 * Profile photo album viewer (IntentFactory.createPhotosViewActivityIntent; nothing opens it).
 * Its IdentDTO is the item of a user's resource grid, shared with the voice album.
 */
public class PhotosViewActivity extends Activity {

	/**
	 * Builds the grid item of one resource of resourceOfUid; resType is the "type" the resource
	 * list was requested with (1 = voice).
	 */
	public static IdentDTO d(UserResource resource, String resourceOfUid, int resType) {
		IdentDTO r = new IdentDTO(resourceOfUid, resType);
		r.resource_id = resource.getId();
		r.res_file_name = resource.getUrl();
		r.res_human_size = resource.getSize();
		r.view_count = resource.getCount();
		return r;
	}

	/**
	 * One resource of a user's album, with the download state of its local copy.
	 */
	public static class IdentDTO {
		public final String user_uid;
		public final int res_type;
		private String resource_id;
		private String res_file_name;
		private String res_human_size;
		private String view_count;
		private final ChatMsgEntity.DownloadStatus downloadStatus = new ChatMsgEntity.DownloadStatus();

		public IdentDTO(String user_uid, int res_type) {
			this.user_uid = user_uid;
			this.res_type = res_type;
		}

		public String getResource_id() {
			return resource_id;
		}

		/** The file's name (or address) on the file server. */
		public String getRes_file_name() {
			return res_file_name;
		}

		public String getRes_human_size() {
			return res_human_size;
		}

		public String getView_count() {
			return view_count;
		}

		/**
		 * The name of the local copy, as HttpFileDownloadHelper saves res_file_name into a folder;
		 * null when there is no file name.
		 */
		public String getfileName() {
			if (res_file_name == null) {
				return null;
			}
			String name = res_file_name.substring(res_file_name.lastIndexOf('/') + 1);
			int q = name.indexOf('?');
			return HttpFileDownloadHelper.toSafeFileName(q >= 0 ? name.substring(0, q) : name);
		}

		public ChatMsgEntity.DownloadStatus getDownloadStatus() {
			return downloadStatus;
		}
	}
}
