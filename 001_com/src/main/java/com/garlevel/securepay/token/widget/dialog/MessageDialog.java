/*
 * A framework Dialog with a fixed layout: a header message, a content area, optional left and
 * right icons, and a button bar. All views are built in the constructor, so the setters and adders
 * work before show, and onCreate attaches the layout on first show. addButton only collects
 * buttons; layoutButtons places them, so callers add every button first and lay out once.
 */
package com.garlevel.securepay.token.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garlevel.securepay.token.model.ViewIds;
import com.garlevel.securepay.token.util.UiHelper;
import com.garlevel.securepay.token.view.DialogLayout;
import com.garlevel.securepay.token.view.MessageItemView;

import java.util.ArrayList;
import java.util.List;

public class MessageDialog extends Dialog
{
  protected Context context;
  private final List<Button> buttons = new ArrayList<Button>();
  private LinearLayout buttonBar;
  private FrameLayout contentContainer;
  private View contentView;
  private TextView messageView;
  private View messageContainer;

  public MessageDialog(Context context)
  {
    super(context, android.R.style.Theme_Dialog);
    UiHelper.styleDialog(this);
    this.context = context;
    initViews();
  }

  public Button addButton(View.OnClickListener clickListener, String message, View button)
  {
    // The passed view must be a Button, or the cast fails. A null message keeps the button's
    // existing text.
    Button b = (Button) button;
    if (message != null) b.setText(message);
    b.setOnClickListener(clickListener);
    buttons.add(b);
    return b;
  }

  public MessageDialog setLeftIcon(Drawable drawable, View.OnClickListener clickListener)
  {
    // If the layout has no view with this id, nothing changes and the dialog is still returned for
    // chaining.
    ImageView leftIcon = (ImageView) contentView.findViewById(ViewIds.viewId101404);
    if (leftIcon != null)
    {
      leftIcon.setImageDrawable(drawable);
      leftIcon.setOnClickListener(clickListener);
      leftIcon.setVisibility(View.VISIBLE);
    }
    return this;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Width fills the window and height wraps the content, and anything added earlier is already
    // inside contentView.
    setContentView(contentView, params);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void show()
  {
    super.show();
    // This is set after super.show, so taps outside the dialog do not close it.
    setCanceledOnTouchOutside(false);
  }

  private void initViews()
  {
     contentView = new DialogLayout(context);
    messageContainer = contentView.findViewById(ViewIds.viewId101001);
    messageView = (TextView) contentView.findViewById(ViewIds.viewId101002);
    buttonBar = (LinearLayout) contentView.findViewById(ViewIds.viewId101402);
    contentContainer = (FrameLayout) contentView.findViewById(ViewIds.viewId101401);
  }

  public MessageDialog layoutButtons()
  {
    if ((buttons != null) && (buttons.size() > 0))
    {
      buttonBar.setVisibility(View.VISIBLE);
      // Dividers go only between neighbours: three buttons give button, divider, button, divider,
      // button. Calling this a second time would add the same Button views to a parent again,
      // which Android rejects.
      for (int i = 0; i < buttons.size(); i++)
      {
        Button b = buttons.get(i);
        addButtonToBar(buttonBar, b);
        if (i < buttons.size() - 1) addDivider(buttonBar);
      }
    }
    return this;
  }

  public MessageDialog setMessageIcon(int resourceId)
  {
    // Zero clears the message's left icon instead of loading a resource.
    if (resourceId == 0)
    {
      messageView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
      return this;
    }
    Drawable drawable = context.getResources().getDrawable(resourceId);
    messageView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    return this;
  }

  public MessageDialog setRightIcon(Drawable drawable, View.OnClickListener clickListener)
  {
    ImageView rightIcon = (ImageView) contentView.findViewById(ViewIds.viewId101400);
    if (rightIcon != null)
    {
      rightIcon.setImageDrawable(drawable);
      rightIcon.setOnClickListener(clickListener);
      rightIcon.setVisibility(View.VISIBLE);
    }
    return this;
  }

  /**
   * Renames the last button added.
   */
  public MessageDialog setButtonText(String text)
  {
    if (!buttons.isEmpty()) buttons.get(buttons.size() - 1).setText(text);
    return this;
  }

  public MessageDialog setMessage(String message)
  {
    // A blank message hides the whole header container.
    if (!UiHelper.isBlank(message))
    {
      messageView.setText(message);
      messageContainer.setVisibility(View.VISIBLE);
    }
    else
    {
      messageContainer.setVisibility(View.GONE);
    }
    return this;
  }

  public void addContentView(View view)
  {
    contentContainer.addView(view);
  }

  private void addDivider(LinearLayout parent)
  {
    // A full-height line one pixel wide with no weight, so it takes no share of the spare width.
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(1, -1);
    params.weight = 0.0f;
    View divider = new View(context);
    divider.setBackgroundColor(-2631721);
    parent.addView(divider, params);
  }

  private void addButtonToBar(LinearLayout parent, Button button)
  {
    // Buttons without layout params get width 0 and weight 1, so they split the bar equally.
    // Buttons that come with their own params keep them.
    if (button.getLayoutParams() == null)
    {
      LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1);
      params.weight = 1.0f;
      parent.addView(button, params);
    }
    else
    {
      parent.addView(button);
    }
  }

  public void addText(CharSequence text, Drawable icon)
  {
	  MessageItemView itemLayout=new MessageItemView(context);
	  TextView t=(TextView) itemLayout.findViewById(ViewIds.viewId101403);
	  t.setText(text);
	  // text must be non-null. Multi-line text is aligned left.
	  if (text.toString().contains("\n")) t.setGravity(Gravity.LEFT);
	  if (icon != null)
	  {
		  // The icon is sized to its minimum dimensions and shown above the text.
		  icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		  t.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
	  }
	  // Each call adds another item to the content FrameLayout, layered over earlier ones.
	  contentContainer.addView(itemLayout);
  }
}
