/*
 * Feeds a chat ListView from a shared list of ChatMsgBean, picking one of eight row layouts by
 * message kind (text, image, voice, location) and by side (left for incoming, right for outgoing).
 * On a row's first use, getView inflates it and caches a ViewHolder. It then fills the common
 * header (avatar, name, time) and the part for that kind. Click listeners built at each bind open
 * the image viewer or the map screen, or play a voice clip. The voice listener writes back to both
 * the list and ChatDao, then refreshes the adapter. Playback state is held in kogposition.
 */
package com.melnevex.yyaj.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melnevex.yyaj.R;
import com.melnevex.yyaj.activity.ImagesActivity;
import com.melnevex.yyaj.activity.TencentMapActivity;
import com.melnevex.yyaj.bean.ChatMsgBean;
import com.melnevex.yyaj.bean.daobean.ChatBean;
import com.melnevex.yyaj.dao.ChatDao;
import com.melnevex.yyaj.utils.DataUtils;
import com.melnevex.yyaj.utils.MediaManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class ChatMsgViewAdapter extends BaseAdapter {
	private static final String TAG = ChatMsgViewAdapter.class.getSimpleName();

	private List<ChatMsgBean> coll;
	private LayoutInflater mInflater;
	private Context ctx;
	private String chatid;

	/**
	 * Holds the index of the voice row now playing, or -1 when none is. VoiceClickListener and its
	 * playback callbacks set and clear it, so a second tap on the same row pauses rather than
	 * restarts.
	 */
	private int kogposition= -1;
	/**
	 * These bound the voice bubble width at 70% and 15% of the screen width in pixels, read once
	 * here. On a screen 1080 pixels wide they are 756 and 162.
	 */
	int mMaxItemWidth;//最大语音大小
	int mMinItemWidth;//最小语音大小
	public ChatMsgViewAdapter(Context context, List<ChatMsgBean> coll, String chatid) {
		ctx = context;
		this.coll = coll;
		this.chatid=chatid;
		mInflater = LayoutInflater.from(context);

		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		mMaxItemWidth = (int) (outMetrics.widthPixels * 0.7f);
		mMinItemWidth = (int) (outMetrics.widthPixels * 0.15f);
	}

	public int getCount() {
		return coll.size();
	}

	public Object getItem(int position) {
		return coll.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Maps kind and side to the IMsgViewType codes 0 to 7, which must stay below getViewTypeCount
	 * so the ListView recycles a row only into a view of the same layout. An unknown kind returns
	 * -1, a type ListView does not recycle.
	 */
	@Override
	public int getItemViewType(int position) {
		ChatMsgBean entity = coll.get(position);
		ChatMsgBean.Type msgType = entity.getType();
		boolean flag = entity.isComMeg();

		if (msgType == ChatMsgBean.Type.TXT) {
			return flag ? IMsgViewType.MSG_TXT_LEFT : IMsgViewType.MSG_TXT_RIGHT;
		} else if (msgType == ChatMsgBean.Type.IMAGE) {
			return flag ? IMsgViewType.MSG_IMAGE_LEFT : IMsgViewType.MSG_IMAGE_RIGHT;
		} else if (msgType == ChatMsgBean.Type.VOICE) {
			return flag ? IMsgViewType.MSG_VOICE_LEFT : IMsgViewType.MSG_VOICE_RIGHT;
		} else if (msgType == ChatMsgBean.Type.LOCATION) {
			return flag ? IMsgViewType.MSG_LOCATION_LEFT : IMsgViewType.MSG_LOCATION_RIGHT;
		} else {
			return -1;
		}
	}

	/**
	 * Must equal the number of distinct IMsgViewType codes, so adding a message kind means raising
	 * this count.
	 */
	@Override
	public int getViewTypeCount() {
		return 8;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMsgBean entity = coll.get(position);
		ChatMsgBean.Type msgType = entity.getType();

		// The side read here picks the inflated layout. It has to agree with the side
		// getItemViewType reports for the same row, because a recycled view is reused only within
		// one view type.
		boolean isComMsg = entity.getMsgType();

		ViewHolder viewHolder = null;
		// A row is inflated only when no recycled view is offered. The holder caches just the
		// child views that exist in that kind's layout and leaves the others null; each kind
		// handler touches only its own fields.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = createViewByMessage(msgType, isComMsg);
			viewHolder.tvSendTime = (TextView) convertView.findViewById(R.id.tv_sendtime);
			viewHolder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username);
			viewHolder.iv_userhead = (ImageView) convertView.findViewById(R.id.iv_userhead);
			viewHolder.isComMsg = isComMsg;

			if (msgType == ChatMsgBean.Type.TXT) {
				viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			} else if (msgType == ChatMsgBean.Type.IMAGE) {
				viewHolder.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
			} else if (msgType == ChatMsgBean.Type.VOICE) {
				viewHolder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
				viewHolder.iv_voice = (ImageView) convertView.findViewById(R.id.iv_voice);
				viewHolder.iv_ismark= (ImageView) convertView.findViewById(R.id.iv_ismark);
				viewHolder.fl_mage = (FrameLayout) convertView.findViewById(R.id.fl_mage);
			} else if (msgType == ChatMsgBean.Type.LOCATION) {
				viewHolder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			}
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// 加载公共部分的值
		handlePublicMessage(entity, viewHolder, position);
		// 加载各自布局的值
		if (msgType == ChatMsgBean.Type.TXT) {
			handleTxtMessage(entity, viewHolder);
		} else if (msgType == ChatMsgBean.Type.IMAGE) {
			handleImageMessage(entity, viewHolder);
		} else if (msgType == ChatMsgBean.Type.VOICE) {
			handleVoiceMessage(entity, viewHolder, position);
		} else if (msgType == ChatMsgBean.Type.LOCATION) {
			handleLocationMessage(entity, viewHolder);
		}

		return convertView;
	}

	/**
	 * 根据消息类型加载不同的布局
	 * 
	 * @param msgType
	 * @param isComMsg
	 * @return
	 */
	private View createViewByMessage(ChatMsgBean.Type msgType, boolean isComMsg) {

		// Stays null for any kind outside the four handled here.
		View view = null;
		if (msgType == ChatMsgBean.Type.TXT) {
			view = isComMsg ? mInflater.inflate(R.layout.msg_txt_left, null) : mInflater.inflate(R.layout.msg_txt_right, null);
		} else if (msgType == ChatMsgBean.Type.IMAGE) {
			view = isComMsg ? mInflater.inflate(R.layout.msg_image_left, null) : mInflater.inflate(R.layout.msg_image_right, null);
		} else if (msgType == ChatMsgBean.Type.VOICE) {
			view = isComMsg ? mInflater.inflate(R.layout.msg_voice_left, null) : mInflater.inflate(R.layout.msg_voice_right, null);
		} else if (msgType == ChatMsgBean.Type.LOCATION) {
			view = isComMsg ? mInflater.inflate(R.layout.msg_location_left, null) : mInflater.inflate(R.layout.msg_location_right, null);
		}
		return view;
	}

	/**
	 * 加载公共部分的值
	 * 
	 * @param msgBean
	 * @param position
	 * @param holder
	 */
	private void handlePublicMessage(ChatMsgBean msgBean, final ViewHolder holder, int position) {
		// Any failure, such as a date that is not a number, is logged and ends the method at once.
		// Later steps, like loading the avatar, are then skipped for that row.
		try {
			holder.iv_userhead.setOnClickListener(new PublicClickListener(msgBean.getUid()));
			holder.tvUserName.setText(msgBean.getName());
			// The date string holds milliseconds, as the minute division below shows. It is parsed
			// again below to compare with the previous message.
			holder.tvSendTime.setText("" + DataUtils.getDateType(Long.parseLong(msgBean.getDate())));
			ImageLoader.getInstance().displayImage(msgBean.getImageHead(), holder.iv_userhead);
			// The time header shows only when this message comes more than three whole minutes
			// after the one before. Integer division truncates, so a 250000 ms gap gives 4 and
			// shows the header, while 200000 ms gives 3 and hides it. The first row never shows
			// it.
			if (position != 0) {
				ChatMsgBean chatMsgBean = coll.get(position - 1);
				long msg = Long.parseLong(msgBean.getDate());
				long chat = Long.parseLong(chatMsgBean.getDate());
				long div = (msg - chat)/(60*1000);
				if (div > 3) {
					holder.tvSendTime.setVisibility(View.VISIBLE);
				} else {
					holder.tvSendTime.setVisibility(View.GONE);
				}
			} else {
				holder.tvSendTime.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 加载文本消息
	 * 
	 * @param msgBean
	 * @param holder
	 */
	private void handleTxtMessage(ChatMsgBean msgBean, ViewHolder holder) {
		try {
			holder.tvContent.setText(msgBean.getText());
		} catch (Exception e) {
		}
	}

	/**
	 * 加载位置消息
	 */
	private void handleLocationMessage(final ChatMsgBean msgBean, ViewHolder holder) {
		try {
			holder.tv_location.setText(msgBean.getAddress());
				holder.tv_location.setOnClickListener(new LocationClickListener(new LatLng(msgBean.getLatitude(),msgBean.getLongitude()), msgBean.getAddress()));

		} catch (Exception e) {
		}
	}

	/**
	 * 加载语音消息
	 * 
	 * @param msgBean
	 * @param holder
	 */
	private void handleVoiceMessage(final ChatMsgBean msgBean, ViewHolder holder, int position) {
		try {
			// The duration is rounded to whole seconds, so "12.6" shows as 13". A time that is not
			// numeric throws and skips the rest, including the click listener and the width.
			holder.tvTime.setText(Math.round(Float.parseFloat(msgBean.getTime())) + "\"");
				holder.fl_mage.setOnClickListener(new VoiceClickListener(holder.iv_voice,msgBean.getVoidce(),position));

			ViewGroup.LayoutParams lp = holder.fl_mage.getLayoutParams();
			// The bubble grows with duration, capped at 45 s: width = min + max/60 * seconds. With
			// min 162 and max 756, a 10 s clip gives 162 + 12.6*10 = 288 px, and any clip of 45 s
			// or more gives 729 px.
			float v = Float.parseFloat(msgBean.getTime());
			if(v>45){
				v=45;
			}
			lp.width = (int) (mMinItemWidth + mMaxItemWidth / (60f) * v);
				// Ismark above zero shows the marker. A tap on the clip sets it to 0, which hides
				// the marker at the next refresh.
				if(msgBean.getIsmark()>0){
					holder.iv_ismark.setVisibility(View.VISIBLE);
				}else {
					holder.iv_ismark.setVisibility(View.GONE);
				}
		} catch (Exception e) {
		}
	}

	/**
	 * 加载图片消息
	 * 
	 * @param msgBean
	 * @param holder
	 */
	private void handleImageMessage(final ChatMsgBean msgBean, ViewHolder holder) {
		try {
			// The same image string is both the display source and the key that ImageClickListener
			// matches against stored photos.
			ImageLoader.getInstance().displayImage(msgBean.getImage(), holder.iv_image);
				holder.iv_image.setOnClickListener(new ImageClickListener(msgBean.getImage()));
		} catch (Exception e) {
		}
	}

	/**
	 * Caches the child views of one inflated row. It is stored as the row's tag and reused when
	 * the ListView recycles that view.
	 */
	static class ViewHolder {
		public TextView tvSendTime;
		public TextView tvUserName;
		public TextView tvContent;
		public ImageView iv_image;
		public TextView tvTime;
		public ImageView iv_voice;
		public ImageView iv_userhead;
		public FrameLayout fl_mage;
		public TextView tv_location;
		public boolean isComMsg = true;
		public ImageView iv_ismark;
	}

	/**
	 * The codes must be distinct and cover exactly 0 to getViewTypeCount()-1.
	 */
	public interface IMsgViewType {
		int MSG_TXT_LEFT = 4;
		int MSG_TXT_RIGHT = 5;
		int MSG_IMAGE_LEFT = 0;
		int MSG_IMAGE_RIGHT = 1;
		int MSG_VOICE_LEFT = 6;
		int MSG_VOICE_RIGHT = 7;
		int MSG_LOCATION_LEFT = 2;
		int MSG_LOCATION_RIGHT = 3;
	}
/**
 * 头像点击事件
 */
	class PublicClickListener implements View.OnClickListener {
		// 用户id
		String uid;

		public PublicClickListener(String uid) {
			this.uid = uid;
		}

		@Override
		public void onClick(View v) {
		}
	}

	/**
	 * 图片点击事件
	 */
	class ImageClickListener implements View.OnClickListener{
		//图片路径
		String image;

		public ImageClickListener(String image) {
			this.image = image;
		}

		@Override
		public void onClick(View v) {
			// Loads this chat's stored rows via whereLlim with "photo" and builds the gallery list
			// from their message fields. It opens ImagesActivity at the clicked image; position is
			// the last matching index and stays 0 when none match. With no stored photos the click
			// does nothing.
			ChatDao chatDao = new ChatDao(ctx);
			List<ChatBean> photo = chatDao.whereLlim(chatid, "photo");
			if(photo!=null&&photo.size()>0){
				ArrayList<String> srcs = new ArrayList<>();
				int position=0;
				for (int i = 0; i < photo.size(); i++) {
					ChatBean chatBean = photo.get(i);
					srcs.add(chatBean.getMessage());
					String message = chatBean.getMessage();
					if(image.equals(message)){
						position=i;
					}
				}
				Intent intent = new Intent(ctx, ImagesActivity.class);
				intent.putStringArrayListExtra("images", srcs);
				intent.putExtra("position",position);
				ctx.startActivity(intent);
			}
		}
	}

	/**
	 * 地址点击事件
	 */
	class LocationClickListener implements View.OnClickListener {
		LatLng location;//地址
		String address;//中文地址

		public LocationClickListener(LatLng loc, String address) {
			this.location = loc;
			this.address=address;
		}

		@Override
		public void onClick(View v) {
			// Latitude and longitude are passed as strings, so the map screen has to parse them
			// back.
			Intent intent = new Intent(ctx, TencentMapActivity.class);
			intent.putExtra("latitude", location.latitude+"");
			intent.putExtra("longitude", location.longitude+"");
			intent.putExtra("address",address);
			ctx.startActivity(intent);
		}
	}

	/**
	 * 语音点击事件
	 */
	class VoiceClickListener implements View.OnClickListener {
		//声音路径
		String voice;
		ImageView view;
		int position;
		public VoiceClickListener(ImageView view, String voice, int position) {
			this.position=position;
			this.voice = voice;
			this.view=view;
		}

		@Override
		public void onClick(View v) {
			// Tapping the row that is playing pauses it and restores the still icon.
			if(kogposition == position){
				kogposition = -1;
				MediaManager.pause();
				view.setBackgroundResource(R.mipmap.v_anim3);
			}else {
				// Playback starts only for a path that contains a dot. Either way this row then
				// becomes the current one and its unread mark is cleared.
				if(voice.contains(".")){
					MediaManager.pause();
					view.setBackgroundResource(R.drawable.play_anim);
					AnimationDrawable anim = (AnimationDrawable) view.getBackground();
					anim.start();
					// The completion and stop callbacks both reset the shared index and the icon,
					// so the next tap on this row plays again instead of pausing.
					MediaManager.playSound(voice, new MediaPlayer.OnCompletionListener() {
						@Override
						public void onCompletion(MediaPlayer mediaPlayer) {
							kogposition = -1;
							view.setBackgroundResource(R.mipmap.v_anim3);
						}
					}, new MediaManager.StopResums() {
						@Override
						public void stop() {
							kogposition = -1;
							view.setBackgroundResource(R.mipmap.v_anim3);
						}
					});

				}
				kogposition = position;
				// The mark is cleared in storage, keyed by the voice path, and in the in-memory
				// bean. notifyDataSetChanged then rebinds the rows so iv_ismark hides.
				new ChatDao(ctx).updateIsmark(0,voice);

				coll.get(position).setIsmark(0);
				notifyDataSetChanged();
			}
		}
	}

}
