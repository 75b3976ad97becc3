/*
 * Connects the chat room screen's views to ChatRoomActivity fields and routes taps on six views to
 * activity methods. Every lookup is required, so any missing id throws during binding. Each tap
 * goes through a DebouncingOnClickListener, which drops rapid repeat clicks before it calls the
 * activity. The tappable views are also kept here so that unbind can remove their listeners.
 * unbind runs once, after the constructor.
 */
package com.ixberel.swag.feature.chatroom;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixberel.swag.R;
import com.ixberel.swag.widget.KeyboardIndependentEditText;
import com.ixberel.swag.widget.superrecyclerview.SuperRecyclerView;

public class ChatRoomActivity_ViewBinding
  implements Unbinder
{
  private ChatRoomActivity target;
  /**
   * These fields are held only so that unbind can detach the listeners. Back and more have no
   * activity field, so these are the only references to them here.
   */
  private View viewSendGift;
  private View viewCamera;
  private View viewSend;
  private View viewInputChat;
  private View viewBack;
  private View viewMore;
  
  public ChatRoomActivity_ViewBinding(final ChatRoomActivity target, View source)
  {
    this.target = target;
    target.mStickerKeyboardContainer = Utils.findRequiredViewAsType(source, R.id.keyboard_container, "field 'mStickerKeyboardContainer'", FrameLayout.class);
    target.mRootConstraints = Utils.findRequiredViewAsType(source, R.id.root_constaints, "field 'mRootConstraints'", ConstraintLayout.class);
    target.input_constraints = Utils.findRequiredViewAsType(source, R.id.layout_chat_input, "field 'input_constraints'", ConstraintLayout.class);
    // One lookup serves both the field and the tap handler, and the description names both so that
    // an error message points at each of them.
    View view = Utils.findRequiredView(source, R.id.button_send_gift, "field 'mButtonGiftKeyboard' and method 'toggleGiftKeyboard'");
    target.mButtonGiftKeyboard = Utils.castView(view, R.id.button_send_gift, "field 'mButtonGiftKeyboard'", ImageButton.class);
    this.viewSendGift = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clicked)
      {
        // Only this handler passes on the tapped view; the others call their methods without
        // arguments.
        target.toggleGiftKeyboard(clicked);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", ViewGroup.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mList = Utils.findRequiredViewAsType(source, R.id.list, "field 'mList'", SuperRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.button_camera, "field 'mButtonCamera' and method 'openCamera'");
    target.mButtonCamera = Utils.castView(view, R.id.button_camera, "field 'mButtonCamera'", ImageButton.class);
    this.viewCamera = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clicked)
      {
        target.openCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_send, "field 'mButtonSend' and method 'sendMessage'");
    target.mButtonSend = Utils.castView(view, R.id.button_send, "field 'mButtonSend'", ImageButton.class);
    this.viewSend = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clicked)
      {
        target.sendMessage();
      }
    });
    view = Utils.findRequiredView(source, R.id.input_chat, "field 'mInputChat' and method 'onClickInputChat'");
    target.mInputChat = Utils.castView(view, R.id.input_chat, "field 'mInputChat'", KeyboardIndependentEditText.class);
    this.viewInputChat = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clicked)
      {
        target.onClickInputChat();
      }
    });
    // The field mTextReplyPrice is bound to the text_input_hint id.
    target.mTextReplyPrice = Utils.findRequiredViewAsType(source, R.id.text_input_hint, "field 'mTextReplyPrice'", TextView.class);
    target.mTextToast = Utils.findRequiredViewAsType(source, R.id.text_chatroom_toast, "field 'mTextToast'", TextView.class);
    // The back and more buttons get no activity field; only their taps are bound.
    view = Utils.findRequiredView(source, R.id.button_back, "method 'goBack'");
    this.viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clicked)
      {
        target.goBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.button_more, "method 'showMore'");
    this.viewMore = view;
    view.setOnClickListener(new DebouncingOnClickListener()
    {
      @Override
      public final void doClick(View clicked)
      {
        target.showMore();
      }
    });
  }
  
  @Override
  public final void unbind()
  {
    ChatRoomActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a second unbind throw above.
    this.target = null;
    target.mStickerKeyboardContainer = null;
    target.mRootConstraints = null;
    target.input_constraints = null;
    target.mButtonGiftKeyboard = null;
    target.mToolbar = null;
    target.mTextTitle = null;
    target.mList = null;
    target.mButtonCamera = null;
    target.mButtonSend = null;
    target.mInputChat = null;
    target.mTextReplyPrice = null;
    target.mTextToast = null;
    // Removing the listeners drops the anonymous handlers, each of which holds the activity.
    this.viewSendGift.setOnClickListener(null);
    this.viewSendGift = null;
    this.viewCamera.setOnClickListener(null);
    this.viewCamera = null;
    this.viewSend.setOnClickListener(null);
    this.viewSend = null;
    this.viewInputChat.setOnClickListener(null);
    this.viewInputChat = null;
    this.viewBack.setOnClickListener(null);
    this.viewBack = null;
    this.viewMore.setOnClickListener(null);
    this.viewMore = null;
  }
}
