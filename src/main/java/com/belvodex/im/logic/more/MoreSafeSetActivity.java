/*
 * Shows the signed-in user's email, QQ and WeChat binding state in three rows, and opens the
 * binding screen for whichever row is tapped. onCreate inflates the layout itself, checks that
 * every required child view exists and wraps them in a ThreeRowBinding. initView, setListener and
 * refreshData all read that binding, so they rely on onCreate having run first. refreshData fills
 * the three row texts from UserInforManager's cached user info. It runs on data init and again on
 * every resume, so values changed on the binding screen appear on return.
 */
package com.belvodex.im.logic.more;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.databinding.ThreeRowBinding;

import com.selsatec.android.widget.HBaseActivity;
import com.belvodex.im.R;
import com.belvodex.im.http.logic.dto.LUserInfo;
import com.belvodex.im.logic.circlefriend.UiUtils;
import com.belvodex.im.manager.UserInforManager;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import views.ViewFinder;

/**
 * 更多-安全设置
 **/
public class MoreSafeSetActivity extends HBaseActivity
{
	
	/**
	 * Set only in onCreate once all required views are found; it stays null if onCreate throws.
	 */
	private ThreeRowBinding binding;
	
	@Override
	public int getLayoutId()
	{
		return R.layout.activity_more_safe_set;
	}
	
	@Override
	public void initData()
	{
		super.initData();
		refreshData();
	}
	
	@Override
	public void initView()
	{
		super.initView();
		// 设置标题文字为粗体
		binding.titleBar.getCenterTextView().setTypeface(null, Typeface.BOLD);
		// vchat 项目不显示QQ和微信绑定
		if (TextUtils.equals("YOUR_APP_ID", "vchat"))
		{
		    binding.secondRow.setVisibility(View.GONE);
		    binding.thirdRow.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onCreate()
	{
		// Inflated with no parent. The root is cast to LinearLayout below, so the layout's root
		// element must be a LinearLayout or the cast throws ClassCastException.
		View view = getLayoutInflater().inflate(R.layout.activity_more_safe_set, null, false);
		// 依次查找必需的子控件，缺少时按该控件的ID抛出异常
		int missingId = R.id.more_safe_set_page_arrow_right;
		// The arrow images are only checked for presence and are not kept. Each check writes its
		// ID into missingId before the lookup, so missingId always names the first lookup that
		// failed.
		if ((ImageView) ViewFinder.findChildViewById(R.id.more_safe_set_page_arrow_right, view) != null)
		{
			missingId = R.id.more_safe_set_page_email;
			TextView emailText = (TextView) ViewFinder.findChildViewById(R.id.more_safe_set_page_email, view);
			if (emailText != null)
			{
				missingId = R.id.more_safe_set_page_email_arrow_right;
				if ((ImageView) ViewFinder.findChildViewById(R.id.more_safe_set_page_email_arrow_right, view) != null)
				{
					missingId = R.id.more_safe_set_page_email_item;
					RelativeLayout emailItem = (RelativeLayout) ViewFinder.findChildViewById(R.id.more_safe_set_page_email_item, view);
					if (emailItem != null)
					{
						missingId = R.id.more_safe_set_page_qq;
						TextView qqText = (TextView) ViewFinder.findChildViewById(R.id.more_safe_set_page_qq, view);
						if (qqText != null)
						{
							missingId = R.id.more_safe_set_page_qq_item;
							RelativeLayout qqItem = (RelativeLayout) ViewFinder.findChildViewById(R.id.more_safe_set_page_qq_item, view);
							if (qqItem != null)
							{
								missingId = R.id.more_safe_set_page_title_bar;
								CommonTitleBar titleBar = (CommonTitleBar) ViewFinder.findChildViewById(R.id.more_safe_set_page_title_bar, view);
								if (titleBar != null)
								{
									missingId = R.id.more_safe_set_page_wechat;
									TextView wechatText = (TextView) ViewFinder.findChildViewById(R.id.more_safe_set_page_wechat, view);
									if (wechatText != null)
									{
										missingId = R.id.more_safe_set_page_wechat_arrow_right;
										if ((ImageView) ViewFinder.findChildViewById(R.id.more_safe_set_page_wechat_arrow_right, view) != null)
										{
											missingId = R.id.more_safe_set_page_wechat_item;
											RelativeLayout wechatItem = (RelativeLayout) ViewFinder.findChildViewById(R.id.more_safe_set_page_wechat_item, view);
											if (wechatItem != null)
											{
												LinearLayout root = (LinearLayout) view;
												// Rows are passed in email, QQ, WeChat order.
												// refreshData writes the email into firstText, QQ
												// into secondText and WeChat into thirdText.
												binding = new ThreeRowBinding(root, emailText, emailItem, qqText, qqItem, titleBar, wechatText, wechatItem);
												setContentView(root);
												return;
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		// Reached only when a lookup returned null. Example: if the email text and email arrow are
		// found but the email row is not, missingId was last set to more_safe_set_page_email_item,
		// and its resource name ends the message.
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		refreshData();
	}
	
	@Override
	public void setListener()
	{
		super.setListener();
		// The title bar's left custom view acts as the back button and just finishes the page.
		binding.titleBar.getLeftCustomView().setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mActivity.finish();
			}
		});
		// 绑定QQ
		binding.secondRow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A tap is ignored whenever UiUtils.isNormalClick returns false. The string
				// argument passed on tap selects the row: "0" for QQ, "1" for WeChat and "2" for
				// email.
				if (!UiUtils.isNormalClick(v))
				{
					return;
				}
				BindThirdAccountActiivity.startActivityM(mActivity, "0");
			}
		});
		// 绑定微信
		binding.thirdRow.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!UiUtils.isNormalClick(v))
				{
					return;
				}
				BindThirdAccountActiivity.startActivityM(mActivity, "1");
			}
		});
		// 邮箱
        binding.firstRow.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (!UiUtils.isNormalClick(v))
                {
                    return;
                }
                BindThirdAccountActiivity.startActivityM(mActivity, "2");
            }
        });
	}
	
	/**
	 * 刷新数据
	 */
	private void refreshData()
	{
		// userInfo is dereferenced without a check, so the manager must already hold user info
		// when this runs.
		LUserInfo userInfo = UserInforManager.getInstance().getUserInfo();
		String qqNumber = userInfo.getQqNumber();
		// Empty and null are both treated as unbound and show the no_bind text. Otherwise the
		// stored value itself is shown; the same rule applies to all three rows.
		if (TextUtils.isEmpty(qqNumber))
		{
			binding.secondText.setText(mActivity.getResources().getString(R.string.no_bind));
		}
		else
		{
			binding.secondText.setText(qqNumber);
		}
		String wechatNumber = userInfo.getWxNumber();
		if (TextUtils.isEmpty(wechatNumber))
		{
			binding.thirdText.setText(mActivity.getResources().getString(R.string.no_bind));
		}
		else
		{
			binding.thirdText.setText(wechatNumber);
		}
		String email = userInfo.getMailboxUrl();
		if (TextUtils.isEmpty(email))
		{
		    binding.firstText.setText(mActivity.getResources().getString(R.string.no_bind));
		}
		else
		{
		    binding.firstText.setText(email);
		}
	}
}
