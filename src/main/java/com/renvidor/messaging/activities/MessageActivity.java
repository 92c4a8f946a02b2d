/*
 * Runs the messaging screen, either for composing a new message to selected devices or, when the
 * intent carries a non-zero groupId, for showing a stored thread and replying to it. onCreate
 * reads the intent extras, wires the action bar, widgets and listeners, and builds the chat list
 * adapter. For a thread, it also turns the stored messages into OneComment items and hands them to
 * MessageModelController. Both send buttons validate the text and then call sendMessage, which
 * builds a MessageModel, wraps it as a MESSAGING notification and passes it to
 * SocketCommunicationLayer. State is shared through singleton controllers (current activity, chat
 * adapter, active group id, selected devices); onResume sets it, and onPause, onDestroy, the home
 * button and back press clear it.
 */
package com.renvidor.messaging.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvidor.R;
import com.renvidor.contextbeans.AppContextObj;
import com.renvidor.contextbeans.ContextBeansCollection;
import com.renvidor.device.entities.DeviceWithAck;
import com.renvidor.helpers.ActivityNavigationHelper;
import com.renvidor.messaging.adapter.CustomGridAdapterInMessaging;
import com.renvidor.messaging.adapter.MessageActivityAdapter;
import com.renvidor.messaging.adapter.OneComment;
import com.renvidor.messaging.aggregates.ActiveDevicesListController;
import com.renvidor.messaging.aggregates.AllMessagesController;
import com.renvidor.messaging.aggregates.MessageModelController;
import com.renvidor.messaging.aggregates.SelectedStaffWithDevicesController;
import com.renvidor.messaging.aggregates.StaffSelectedMessagingController;
import com.renvidor.socketcommunication.GenericMessageType_Modle;
import com.renvidor.socketcommunication.MessageModel;
import com.renvidor.socketcommunication.NotificationCode;
import com.renvidor.utils.DeviceWithZone;
import com.renvidor.utils.MessageModelUtility;
import com.renvidor.viewPackage.aggregates.SimpleLocationWithPagingController;
import com.renvidor.websocket.SocketCommunicationLayer;
import com.zaldelor.db.DatabaseManager;
import com.zaldelor.modelDB.Message;
import com.zaldelor.modelDB.ThreadList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageActivity extends Activity {
	private ImageButton add_staff;
	private ImageButton add_staff_icon;
	private ImageButton sendMessageButton;
	private RelativeLayout msg_staff_con;
	private RelativeLayout topBar;
	private RelativeLayout topBarNewMessage;
	private GridView gridView;
	private ImageView homeButton;
	private ImageView imgMenu;
	/**
	 * Thread id taken from the "groupId" extra. 0 keeps new-message mode, while any other value
	 * switches onCreate into reply mode, and sendMessage sends it as the thread id.
	 */
	int groupId = 0;
	private ImageView settings;
	private ImageView message;
	private TextView senderDevicesText;
	private RelativeLayout conMsgCount;
	private MessageActivityAdapter commentAdapter;
	private ListView lv;
	private TextView txtActionBar;
	private ThreadList thread;
	private RelativeLayout backgroundLayout;

	/**
	 * Alias of this activity, used to build dialogs and toasts and cast back to Activity in
	 * finishActivity.
	 */
	private Context context = this;

	/**
	 * Holds the "Sending..." dialog that a send button shows just before calling sendMessage and
	 * dismisses right after; each send replaces it.
	 */
	ProgressDialog progressDialog = null;
	/**
	 * Read only by the home and back handlers, which clear its device list when it is non-null.
	 */
	protected MessageModelUtility messageModelUtility = null;
	protected boolean firstComment = true;
	/**
	 * The new-message send listener acts only while this is false.
	 */
	protected boolean firstMessage = false;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate, so the receiver is not left registered once the
		// activity is gone.
		unregisterReceiver(disconnectReceiver);
		// Repeats the onPause cleanup, so the controllers keep no reference to this screen's
		// adapter after destruction.
		clearActivityPrefrence();
	}

	/**
	 * Clears the shared adapter and group id whenever the screen leaves the foreground. onResume
	 * sets them again.
	 */
	@Override
	protected void onPause() {

		super.onPause();

		clearActivityPrefrence();
	}

	/**
	 * clearActivityPrefrence only unsets this reference while it still points at this instance.
	 * The shared adapter and group id that onPause cleared are set again here.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		AppContextObj.getAppContextObj().setCurrentActivity(this);
		MessageModelController.getMessageModelControllerInstance()
				.setMessageActivityAdapter(commentAdapter);
		MessageModelController.getMessageModelControllerInstance()
				.setCurrentActiveGroupId(groupId);

	}

	/**
	 * Any broadcast with the action registered in onCreate shows the shared disconnect dialog
	 * through AppContextObj while this activity is alive.
	 */
	private BroadcastReceiver disconnectReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			AppContextObj.getAppContextObj().showDisconnectDialog();
		}
	};

	/**
	 * The pattern gives the date plus 12-hour time with an AM/PM marker; if formatting throws, the
	 * result stays "xx".
	 */
	private String getDate() {
		String dateString = "xx";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
			Date date = new Date();
			dateString = sdf.format(date);
		} catch (Exception ex) {

		}
		return dateString;
	}

	/**
	 * Inflates the custom action bar, hides every widget on it except the home button, and wires
	 * home to the same teardown as onBackPressed before closing the screen.
	 */
	private void initActionBar() {
		ActionBar actionBarDiscussion = getActionBar();
		actionBarDiscussion.setCustomView(R.layout.custom_actionbar);

		// These casts assume custom_actionbar contains each id; a missing id makes findViewById
		// return null and the setVisibility calls below throw.
		conMsgCount = (RelativeLayout) actionBarDiscussion.getCustomView()
				.findViewById(R.id.counterMessageCon);
		imgMenu = (ImageView) actionBarDiscussion.getCustomView().findViewById(
				R.id.custom_actionbar_btn);
		homeButton = (ImageView) actionBarDiscussion.getCustomView()
				.findViewById(R.id.home_custom_actionbar_btn);
		settings = (ImageView) actionBarDiscussion.getCustomView()
				.findViewById(R.id.custom_actionbar_btn_settings);
		message = (ImageView) actionBarDiscussion.getCustomView()
				.findViewById(R.id.custom_actionbar_btn_message);
		txtActionBar = (TextView) actionBarDiscussion.getCustomView()
				.findViewById(R.id.custom_actionBar_txtCity);

		// DISPLAY_SHOW_CUSTOM as the only option replaces the standard title and icon with the
		// custom view.
		actionBarDiscussion.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		actionBarDiscussion.show();

		conMsgCount.setVisibility(View.INVISIBLE);
		txtActionBar.setVisibility(View.INVISIBLE);
		message.setVisibility(View.INVISIBLE);
		settings.setVisibility(View.INVISIBLE);
		imgMenu.setVisibility(View.INVISIBLE);
		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each clearing step sits inside the try, so an exception is printed and the
				// finally block still closes the screen.
				try {
					// Marks messaging as not initialised, the same reset sendMessage performs
					// after a send attempt.
					ContextBeansCollection.getContextBeansCollectionInstance()
							.setSetIsMessageInitialed(false);
					ActiveDevicesListController.getInstance()
							.getActiveDeviceList().clear();

					if (ActiveDevicesListController.getInstance()
							.getActiveDeviceAdapter() != null) {

						ActiveDevicesListController.getInstance()
								.getActiveDeviceAdapter().clear();
						ActiveDevicesListController.getInstance()
								.getActiveDeviceAdapter()
								.notifyDataSetInvalidated();
					}

					if (messageModelUtility != null) {
						messageModelUtility.getDeviceWithZone().clear();
					}

					StaffSelectedMessagingController
							.getActiveDeviceControllerInstance()
							.getActiveDeviceList().clear();
					ActiveDevicesListController.getInstance()
							.getActiveDeviceList().clear();

					// The adapter is registered by onResume, and a click only arrives while the
					// screen is in the foreground.
					MessageModelController.getMessageModelControllerInstance()
							.getMessageActivityAdapter().clearThreadChat();

				} catch (Exception ex) {
					ex.printStackTrace();
				} finally {
					finishActivity();
				}
			}

		});
	}

	/**
	 * Must run after setContentView, because findViewById searches the activity_discuss layout;
	 * the listeners set up next dereference these fields.
	 */
	private void intializeWidgets() {
		add_staff = (ImageButton) findViewById(R.id.staff_add);
		add_staff_icon = (ImageButton) findViewById(R.id.add_staff_NewMessage);
		sendMessageButton = (ImageButton) findViewById(R.id.sendMessageButton);
		msg_staff_con = (RelativeLayout) findViewById(R.id.msg_staff_con);
		topBar = (RelativeLayout) findViewById(R.id.topBar);
		topBarNewMessage = (RelativeLayout) findViewById(R.id.topBarNewMessage);
		gridView = (GridView) findViewById(R.id.gridview_msg);
		backgroundLayout = (RelativeLayout)findViewById(R.id.form1);
	}

	/**
	 * Grid adapter over the selected devices. It is created only in onCreate when the
	 * "activeDevicesList" extra exists and the selection is non-empty. The new-message send button
	 * refuses to send while it is null or empty.
	 */
	private CustomGridAdapterInMessaging staffAdapter = null;

	@Override
	public void onBackPressed() {
		// The default handler requests finishing; the fields and controllers used below stay
		// reachable until onDestroy.
		super.onBackPressed();

		finishActivity();
		ContextBeansCollection.getContextBeansCollectionInstance()
				.setSetIsMessageInitialed(false);
		ActiveDevicesListController.getInstance().getActiveDeviceList()
				.clear();
		if (ActiveDevicesListController.getInstance().getActiveDeviceAdapter() != null) {
			ActiveDevicesListController.getInstance().getActiveDeviceAdapter()
					.clear();
			ActiveDevicesListController.getInstance().getActiveDeviceAdapter()
					.notifyDataSetInvalidated();
		}

		if (messageModelUtility != null) {
			messageModelUtility.getDeviceWithZone().clear();
		}
		StaffSelectedMessagingController.getActiveDeviceControllerInstance()
				.getActiveDeviceList().clear();
		ActiveDevicesListController.getInstance().getActiveDeviceList()
				.clear();
		MessageModelController.getMessageModelControllerInstance()
				.getMessageActivityAdapter().clearThreadChat();
		// Refreshes the notification list, if one is registered, so it reflects the cleared thread
		// chat.
		if (MessageModelController.getMessageModelControllerInstance()
				.getMessNotificationAdapter() != null) {
			MessageModelController.getMessageModelControllerInstance()
					.getMessNotificationAdapter().notifyDataSetChanged();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the layout is set and unregistered in onDestroy.
		IntentFilter filterDisconnect = new IntentFilter(
				"com.sprc.sample.broadcast.action.TO_ACTIVITY");
		registerReceiver(disconnectReceiver, filterDisconnect);

		setContentView(R.layout.activity_discuss);
		AllMessagesController.getMessageModelControllerInstance()
				.setFlag(false);
		// The presence of this extra selects the new-message setup: only then is the draft
		// restored, the send listener wired and the device grid filled.
		MessageModelUtility messageModelUtility = (MessageModelUtility) getIntent()
				.getSerializableExtra("activeDevicesList");
		initActionBar();
		intializeWidgets();
		// Needs the buttons found by intializeWidgets, so this order must be kept.
		initailizeAddStaffButtons();

		EditText editTextMessage;
		if (messageModelUtility != null) {

			// Restores draft text passed in by the caller, if any.
			final String messageLastSaved = (String) getIntent()
					.getSerializableExtra("messageTextSaved");

			editTextMessage = (EditText) findViewById(R.id.editTextMessage);
			editTextMessage.setSelection(0);
			if (messageLastSaved != null) {
				editTextMessage.setText(messageLastSaved);
			}

			initializeButtonListeners(messageModelUtility);

			// The grid appears only when at least one device is selected; otherwise staffAdapter
			// stays null and sending shows the "Please select device." dialog.
			if (SelectedStaffWithDevicesController.getInstance()
					.getAllActiveDevicesList().size() != 0) {
				staffAdapter = new CustomGridAdapterInMessaging(this,
						R.id.gridview_msg, SelectedStaffWithDevicesController
								.getInstance().getAllActiveDevicesList(), null);

				SelectedStaffWithDevicesController.getInstance()
						.setActiveDeviceAdapter(staffAdapter);
				gridView.setAdapter(SelectedStaffWithDevicesController
						.getInstance().getActiveDeviceAdapter());
				gridView.setVisibility(View.VISIBLE);
			}
		} else {

			getIntent().getExtras();
		}
		// Shown in both modes; reply mode hides it again below.
		add_staff.setVisibility(View.VISIBLE);

		lv = (ListView) findViewById(R.id.listView1);

		// ALWAYS_SCROLL together with stackFromBottom keeps the newest comment in view at the
		// bottom, as in a chat transcript.
		lv.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		lv.setStackFromBottom(true);

		commentAdapter = new MessageActivityAdapter(context,
				R.layout.listitem_discuss);

		lv.setAdapter(null);
		lv.setAdapter(commentAdapter);

		// Lets MessageModelController push comments into this list; onResume registers it again
		// after onPause clears it.
		MessageModelController.getMessageModelControllerInstance()
				.setMessageActivityAdapter(commentAdapter);

		// getInt returns 0 when "groupId" is absent, which keeps new-message mode.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			groupId = bundle.getInt("groupId");
		}

		// Reply mode hides add-staff and shows the thread top bar. It also replaces any send
		// listener from initializeButtonListeners, since the later setOnClickListener call wins.
		if (groupId != 0) {

			add_staff.setVisibility(View.GONE);
			topBar.setVisibility(View.VISIBLE);
			topBarNewMessage.setVisibility(View.GONE);

			try {

				// If this extra is missing, the getDeviceWithZone call below throws, and the catch
				// at the end skips the rest of reply setup, including the send listener.
				final MessageModelUtility messageModelUtilityReplay = (MessageModelUtility) getIntent()
						.getSerializableExtra("activeDevicesListReply");

				final String devicesName = (String) getIntent()
						.getSerializableExtra("devicesString");

				if (messageModelUtilityReplay.getDeviceWithZone() != null) {

					senderDevicesText = (TextView) findViewById(R.id.locationTopBarText);
					senderDevicesText.setText(devicesName);
				}

				// Empties the shared all-messages list before this thread's comments are built.
				AllMessagesController.getMessageModelControllerInstance()
						.getAllMessagesList().clear();

				/*
				 * Code for getting the comments if any:
				 */

				int currentSenderDeviceId = ContextBeansCollection
						.getContextBeansCollectionInstance().getDevice()
						.getDeviceObj().getDeviceId();

				// Each stored message becomes a OneComment whose first argument is false for
				// messages from this device and true for others. When the thread has more than one
				// device, the text gets a "sender : " prefix. Example: in a three-device thread,
				// the text "ok" from another device named "Ward B" becomes OneComment(true, "Ward
				// B : ok", date).
				List<OneComment> oneCommentList = new ArrayList<OneComment>();

				// A null thread (no stored thread with this id) leaves the comment list empty.
				thread = DatabaseManager.getInstance().getThreadWithId(
						groupId);

				if (thread != null) {
					List<Message> messageNotifications = thread.getItems();
					for (final Message messageItem : messageNotifications) {

						if (currentSenderDeviceId == messageItem.getSender_Id()) {

							if (thread.getDeviceList().size() > 1) {

								String inGroupDeviceName = messageItem
										.getSender_Name();

								oneCommentList
										.add(new OneComment(false,
												inGroupDeviceName
														+ " : "
														+ messageItem
																.getMessageText(),
												messageItem.getDatum_la()));
							} else {
								oneCommentList.add(new OneComment(false,
										messageItem.getMessageText(),
										messageItem.getDatum_la()));
							}
						} else {

							if (thread.getDeviceList().size() > 1) {

								String inGroupDeviceName = messageItem
										.getSender_Name();

								oneCommentList
										.add(new OneComment(true,
												inGroupDeviceName
														+ " : "
														+ messageItem
																.getMessageText(),
												messageItem.getDatum_la()));
							} else {

								oneCommentList.add(new OneComment(true,
										messageItem.getMessageText(),
										messageItem.getDatum_la()));
							}
						}
					}
				}

				// Hands the comments, group id and adapter to the controller together, so pushes
				// from the controller can target this thread.
				MessageModelController.getMessageModelControllerInstance()
						.setOneCommentList(oneCommentList);
				MessageModelController.getMessageModelControllerInstance()
						.setCurrentActiveGroupId(groupId);
				MessageModelController.getMessageModelControllerInstance()
						.setMessageActivityAdapter(commentAdapter);

				sendMessageButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						// Reply sending applies the same checks as new-message sending. On success
						// it only clears the box; the screen stays open.
						final EditText editTextSendMessage = (EditText) findViewById(R.id.editTextMessage);
						editTextSendMessage.setSelection(0);
						String editTextSendMessageValue = editTextSendMessage
								.getText().toString();

						// Both tests catch only the empty string, so text made only of spaces goes
						// on to be sent.
						if (editTextSendMessageValue.isEmpty()
								|| editTextSendMessageValue.equals("")) {

							Log.e("editTextSendMessageValueeditTextSendMessageValueeditTextSendMessageValue",
									editTextSendMessageValue);
							AlertDialog.Builder builder1 = new AlertDialog.Builder(
									context);
							builder1.setMessage("Please enter some text...");
							builder1.setCancelable(true);

							builder1.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
										}
									});

							AlertDialog alert11 = builder1.create();
							alert11.show();
						} else if (editTextSendMessageValue.length() > 250) {

							// Reached at 251 characters or more; exactly 250 still sends.
							AlertDialog.Builder builder1 = new AlertDialog.Builder(
									context);
							builder1.setMessage("The message text should be less then 255 characters...");
							builder1.setCancelable(true);

							builder1.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
										}
									});

							AlertDialog alert11 = builder1.create();
							alert11.show();
						} else {

							progressDialog = ProgressDialog.show(
									MessageActivity.this, "", "Sending...");

							// The box is cleared only when the message was sent. sendMessage
							// reports a failure with a toast.
							if (sendMessage(messageModelUtilityReplay))
								editTextSendMessage.setText("");

							progressDialog.dismiss();

						}

					}
				});

				// Touching the background hides the keyboard in reply mode as well.
				setListenerOnBackgroundTouched();

			} catch (final Exception e) {

				e.printStackTrace();
			}

		}

	}

	/**
	 * Both add-staff buttons lead to the same handler.
	 */
	private void initailizeAddStaffButtons() {
		add_staff.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addStaffPressed();

			}
		});

		add_staff_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addStaffPressed();

			}
		});
	}

	private void addStaffPressed() {

		// The draft goes to StaffListInMessaging under "messageText", with "isAddMore" set to
		// true, and this screen then closes.
		EditText editTextSendMessage = (EditText) findViewById(R.id.editTextMessage);
		String editTextSendMessageValue = (editTextSendMessage.getText()
				.toString());

		Intent i = new Intent(MessageActivity.this, StaffListInMessaging.class);

		i.putExtra("messageText", editTextSendMessageValue);
		i.putExtra("isAddMore", true);
		startActivity(i);
		finishActivity();
	}

	/**
	 * Sets the new-message send listener. Device selection is checked first, then the text. A
	 * successful send relabels the top bar and then closes the screen.
	 */
	private void initializeButtonListeners(
			final MessageModelUtility messageModelUtility2) {

		sendMessageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// With no device selected, the dialog's Ok opens StaffListInMessaging without the
				// draft and closes this screen; cancelling the dialog leaves the screen as it is.
				if (staffAdapter == null || staffAdapter.isEmpty()) {

					AlertDialog.Builder builder1 = new AlertDialog.Builder(
							context);
					builder1.setMessage("Please select device.");
					builder1.setCancelable(true);

					builder1.setPositiveButton("Ok",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									Intent i = new Intent(MessageActivity.this,
											StaffListInMessaging.class);
									startActivity(i);
									finishActivity();
								}
							});

					AlertDialog alert11 = builder1.create();
					alert11.show();
				} else {

					if (!firstMessage)
					{

						final EditText editTextSendMessage = (EditText) findViewById(R.id.editTextMessage);
						String editTextSendMessageValue = editTextSendMessage
								.getText().toString();

						if (editTextSendMessageValue.isEmpty()
								|| editTextSendMessageValue.equals("")) {

							Log.e("editTextSendMessageValueeditTextSendMessageValueeditTextSendMessageValue",
									editTextSendMessageValue);
							AlertDialog.Builder builder1 = new AlertDialog.Builder(
									context);
							builder1.setMessage("Please enter some text...");
							builder1.setCancelable(true);

							builder1.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
										}
									});

							AlertDialog alert11 = builder1.create();
							alert11.show();
						} else if (editTextSendMessageValue.length() > 250) {

							AlertDialog.Builder builder1 = new AlertDialog.Builder(
									context);
							builder1.setMessage("The message text should be less then 255 characters...");
							builder1.setCancelable(true);

							builder1.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
										}
									});

							AlertDialog alert11 = builder1.create();
							alert11.show();
						} else {

							progressDialog = ProgressDialog.show(
									MessageActivity.this, "", "Sending...");

							// sendMessage reads the text again from the same EditText rather than
							// taking this validated value.
							boolean sent = sendMessage(messageModelUtility2);

							progressDialog.dismiss();
							// A failed send keeps the draft and the screen open; sendMessage has
							// shown the failure.
							if (!sent)
								return;
							// Reached only after a successful send. It switches the layout to the
							// thread view and labels it with the recipients, although
							// finishActivity then closes the screen.
							editTextSendMessage.setText("");

							add_staff.setVisibility(View.GONE);
							topBar.setVisibility(View.VISIBLE);
							gridView.setVisibility(View.GONE);
							topBarNewMessage.setVisibility(View.GONE);

							final TextView senderDevicesTextLabel = (TextView) findViewById(R.id.locationTopBarText);

							// For example, recipients "A" and "B" with this device named "C" give
							// "A,B,C".
							final String devicesName = addAllDevicesNameInThread(messageModelUtility2
									.getDeviceWithZone());

							senderDevicesTextLabel.setText(devicesName);
							finishActivity();
						}

					}
				}
			}
		});

		// Touching the background hides the keyboard in new-message mode.
		setListenerOnBackgroundTouched();

	}

	private void setListenerOnBackgroundTouched() {
		
		// Returning false leaves the touch unconsumed, so other handlers still receive it.
		backgroundLayout.setOnTouchListener(new View.OnTouchListener() {


		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		        	
		            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		            View focusedView = getCurrentFocus();
		            if (focusedView != null) {
		                imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
		            }

		            return false;
		        }
		    });
		
	}

	/**
	 * Every exit path in this screen uses this method: it requests finish and then lets
	 * ActivityNavigationHelper handle the activity.
	 */
	private void finishActivity() {
		finish();
		ActivityNavigationHelper.finishActivity((Activity) context);
	}

	/**
	 * Returns "" for a null or empty list and the name alone for one recipient. For several
	 * recipients it returns their names joined by commas, with the logged-in device's name
	 * appended last.
	 */
	protected String addAllDevicesNameInThread(
			List<DeviceWithZone> deviceIdsList) {

		ContextBeansCollection
				.getContextBeansCollectionInstance().getDevice().getDeviceObj()
				.getDeviceId();

		String devicesNameStr = "";

		if (deviceIdsList != null && !deviceIdsList.isEmpty()) {

			if (deviceIdsList.size() == 1) {

				try {

					devicesNameStr = deviceIdsList.get(0).getDeviceName();

				} catch (Exception e) {

					e.printStackTrace();
				}

			} else {

				for (DeviceWithZone deviceItem : deviceIdsList) {

					// Starts the string with the first name; a later name following an empty name
					// gets no leading comma.
					if (devicesNameStr.equalsIgnoreCase("")) {
						devicesNameStr = deviceItem.getDeviceName();
					} else {

						devicesNameStr = devicesNameStr + "," + deviceItem.getDeviceName();
					}
				}

				DeviceWithAck deviceModel = ContextBeansCollection
						.getContextBeansCollectionInstance().getDevice();

				String senderDeviceStr = deviceModel.getDeviceObj()
						.getDeviceName();
				devicesNameStr = devicesNameStr + "," + senderDeviceStr;

			}
		}

		return devicesNameStr;
	}

	/**
	 * Builds and sends one MESSAGING model. Recipients come from the utility's list, or from all
	 * selected active devices when that list is null or empty. The thread id is groupId (0 for a
	 * new message), the message id is 0 and the staff id is fixed at 1. The argument must be
	 * non-null, because the first log line already reads it. Returns true when the message was sent.
	 */
	protected boolean sendMessage(MessageModelUtility messageModelUtility) {

		Log.e("", "Hello"
				+ (messageModelUtility.getDeviceWithZone() == null ? 0
						: messageModelUtility.getDeviceWithZone().size()));

		if (messageModelUtility != null) {

			GenericMessageType_Modle genericMessageType_Modle = new GenericMessageType_Modle();

			MessageModel messageModel = new MessageModel();

			List<DeviceWithZone> deviceList;

			// Falls back to every selected active device when the utility carries no recipients.
			if (messageModelUtility.getDeviceWithZone() != null
					&& messageModelUtility.getDeviceWithZone().size() != 0) {

				deviceList = messageModelUtility.getDeviceWithZone();
				messageModel.setDeviceWithZone(deviceList);
			} else {

				List<DeviceWithZone> allActiveDevices = SelectedStaffWithDevicesController
						.getInstance().getAllActiveDevicesList();

				messageModel.setDeviceWithZone(allActiveDevices);
			}

			// Validation is left to the callers; this only reads whatever text is in the box.
			final EditText editTextSendMessage = (EditText) findViewById(R.id.editTextMessage);
			editTextSendMessage.setSelection(0);
			final String editTextSendMessageValue = editTextSendMessage
					.getText().toString();
			messageModel.setMessageText(editTextSendMessageValue);

			final DeviceWithAck loggedInDevice = ContextBeansCollection
					.getContextBeansCollectionInstance().getDevice();

			final int zoneId = ContextBeansCollection
					.getContextBeansCollectionInstance().getLoginUserData()
					.getZoneId();

			final int loggedInDeviceId = loggedInDevice.getDeviceObj()
					.getDeviceId();
			final String name = loggedInDevice.getDeviceObj().getDeviceName();
			// The sender combines the logged-in device's id and name with the login user's zone
			// id.
			DeviceWithZone deviceWithZone = new DeviceWithZone(
					loggedInDeviceId, name, zoneId);

			messageModel.setSenderDevice(deviceWithZone);

			// Staff ID
			messageModel.setStaff_id(1);

			messageModel.setThread_id(groupId);
			messageModel.setMessageId(0);

			messageModel.setLogInUser(ContextBeansCollection
					.getContextBeansCollectionInstance().getLoginUserData());

			// If both recipient sources are empty, a toast is shown and false is returned without
			// resetting the initialised flag.
			if ((messageModel.getDeviceWithZone() != null) && (messageModel.getDeviceWithZone().size() > 0)) {
				
				genericMessageType_Modle.setMessageModel(messageModel);
				genericMessageType_Modle
						.setNotificationCode(NotificationCode.MESSAGING);

				// The boolean from setSendServerData decides the outcome. On success the device
				// selection is cleared, so the next new message starts with none.
				boolean ok = SocketCommunicationLayer
						.setSendServerData(genericMessageType_Modle);

				if (ok) {

					SimpleLocationWithPagingController.getControllerInstance()
							.messageSentToast();
					SelectedStaffWithDevicesController.getInstance()
							.clearStaffWithDevicesList();
				} else {
					Toast.makeText(context, "Message Not Sent!",
							Toast.LENGTH_LONG).show();
				}

				// Runs after both a successful and a failed socket send, but not on the no-devices
				// path.
				ContextBeansCollection.getContextBeansCollectionInstance()
						.setSetIsMessageInitialed(false);
				return ok;

			} else {

				Toast.makeText(context, "No DEvices..", Toast.LENGTH_LONG).show();
			}
		}
		return false;
	}

	/**
	 * The equality check avoids unsetting a different activity that has since become current.
	 * Integer.MIN_VALUE marks "no active group", which differs from 0, the id that means a new
	 * message.
	 */
	private void clearActivityPrefrence() {
		Activity currActivity = AppContextObj.getAppContextObj()
				.getCurrentActivity();
		if (currActivity != null) {
			if (currActivity.equals(this)) {

				AppContextObj.getAppContextObj().setCurrentActivity(null);
			}
		}
		MessageModelController.getMessageModelControllerInstance()
				.setMessageActivityAdapter(null);
		MessageModelController.getMessageModelControllerInstance()
				.setCurrentActiveGroupId(Integer.MIN_VALUE);
	}
}
