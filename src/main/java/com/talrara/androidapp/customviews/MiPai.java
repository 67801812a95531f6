/*
 * Builds and drives a card-peeking panel: it inflates a layout, places a MiPaiView holding a cover
 * image, the card image and a touch icon inside it, and adds edge handles, a turn button and a
 * pair of selectable card options. Local drags are turned into card-relative coordinates, batched,
 * and passed to the activity's Handler as moveMessage lists, while coordinates arriving through
 * setTouchXY are replayed on the view as synthetic move events. The view reports back through a
 * private Handler that forwards one code as endMessage and uses another to reset the handles.
 * setSize and setHandler must run before init, because init reads the sizes and passes my_handler
 * to the view, and init must run before any method that touches _MiPaiView or the buttons.
 */
package com.talrara.androidapp.customviews;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.talrara.androidapp.R;
import com.talrara.androidapp.dataobject.MouseObject;
import com.talrara.androidapp.util.Util;

import java.util.ArrayList;

public class MiPai {
	/**
	 * 牌的宽度
	 */
	public static int width=411;
	/**
	 * 牌的高度
	 */
	public static int height=570;
	/**
	 * 触摸图标的尺寸
	 */
	int touch_size=200;
	/**
	 * 牌图片
	 */
	Bitmap poker_bitmap;
	/**
	 * Drag handles shown only while the card is vertical; each one presets the matching MiPaiView
	 * mode when touched.
	 */
	ImageView left_btn,bottom_btn,corner_btn;
	/**
	 * Drag handles shown only while the card is horizontal.
	 */
	ImageView right_btn,top_btn,corner2_btn;
	ImageView turn_btn;
	/**
	 * 整个区域
	 */
	RelativeLayout layout;
	/**
	 * 牌是否竖向
	 */
	public boolean isVertical=true;
	/**
	 * 滑动区域
	 */
	MiPaiView _MiPaiView;
	/**
	 * 相关activity的handler
	 */
	Handler myHandler;
	/**
	 * Outer column holding the two card options; it is built once and re-attached to each new
	 * layout on later init calls.
	 */
	LinearLayout changePokerLayout;
	LinearLayout changePoker1Layout;
	LinearLayout changePoker2Layout;
	
	private boolean isShowChangePoker = true;
	private Context mContext;
	/**
	 * Pending normalized drag points, created on the first move or release and cleared after every
	 * send to myHandler.
	 */
	public ArrayList <MouseObject> mipaiData;
	public static int ScreenWidth;
	public static int ScreenHeight;
	
	/**
	 * 是不是该自己开牌了
	 */
	public boolean me_MiPai=false;
	
	/**
	 * 构造函数
	 */
	MiPai(Context context)
	{
		mContext=context;
	}
	/**
	 * Decodes the card image from a resource id at construction time.
	 */
	MiPai(Context context,int drawableid)
	{
		mContext=context;
		poker_bitmap=BitmapFactory.decodeResource(mContext.getResources(),drawableid);

	}
	
	public MiPai(Context context,Bitmap bitmap)
	{
		mContext=context;
		poker_bitmap =bitmap;
	}
	/**
	 * Rasterizes the drawable at its intrinsic size through drawableToBitmap.
	 */
	MiPai(Context context,Drawable drawable)
	{
		mContext=context;
		poker_bitmap=drawableToBitmap(drawable);
	}
	
	/**
	 * Needs init to have run, since it writes to _MiPaiView and the buttons; passing true only
	 * updates the option column, and the handles stay as they were.
	 */
	public void isMe_MiPai(boolean b)
	{
		me_MiPai=b;
		_MiPaiView.me_MiPai=b;
		
		if(!me_MiPai)
		{
			right_btn.setVisibility(View.INVISIBLE);
			top_btn.setVisibility(View.INVISIBLE);
			corner2_btn.setVisibility(View.INVISIBLE);
			left_btn.setVisibility(View.INVISIBLE);
			bottom_btn.setVisibility(View.INVISIBLE);
			corner_btn.setVisibility(View.INVISIBLE);
			turn_btn.setVisibility(View.INVISIBLE);
			
			if(changePokerLayout!=null){
				changePokerLayout.setVisibility(View.INVISIBLE);
			}
		}else{
			if(changePokerLayout!=null){
				if(isShowChangePoker){
					changePokerLayout.setVisibility(View.VISIBLE);
				}else{
					changePokerLayout.setVisibility(View.INVISIBLE);
				}
			}
		}
	}
	
	/**
	 * Width is three fifths of the screen width and height keeps a 1.387 ratio; with 1080 px this
	 * gives 648 by 898, and touch_size is scaled from a 540 px base, so 200 becomes 400.
	 */
	public void setSize(int _width, int _height){
		ScreenWidth = _width;
		ScreenHeight = _height;
		width = ScreenWidth*3/5;
		height = (int)(width*1.387);
		touch_size = touch_size*ScreenWidth/540;
		
	}
	
	public void isShowChangePoker(Boolean isShow){
		isShowChangePoker = isShow;
	}
	
	
	
	
	static public int MiPaiViewTag=777;
	int endMessage;
	int moveMessage;
	Handler move_handler;
	private Handler my_handler;
	/**
	 * Must be called before init, because init hands my_handler to the MiPaiView.
	 */
	public void setHandler(Handler _myHandler, int _endMessage, int _moveMessage)
	{
		endMessage=_endMessage;
		moveMessage=_moveMessage;
		myHandler=_myHandler;
		
		my_handler=new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				
				// The 0xAA code is forwarded unchanged to the activity as endMessage.
				if(msg.what==0xAA)
				{
					Message msg_result=new Message();
					msg_result.what=endMessage;
					myHandler.sendMessage(msg_result);
				}
				else if(msg.what==0xA0)
				{
					turn_btn.setVisibility(View.VISIBLE);
					if(changePokerLayout!=null && isShowChangePoker){
						changePokerLayout.setVisibility(View.VISIBLE);
					}
					if(isVertical)
					{
						right_btn.setVisibility(View.INVISIBLE);
						top_btn.setVisibility(View.INVISIBLE);
						corner2_btn.setVisibility(View.INVISIBLE);
						left_btn.setVisibility(View.VISIBLE);
						bottom_btn.setVisibility(View.VISIBLE);
						corner_btn.setVisibility(View.VISIBLE);
						turn_btn.setImageResource(R.drawable.rotation_bt);
					}
					else
					{
						right_btn.setVisibility(View.VISIBLE);
						top_btn.setVisibility(View.VISIBLE);
						corner2_btn.setVisibility(View.VISIBLE);
						left_btn.setVisibility(View.INVISIBLE);
						bottom_btn.setVisibility(View.INVISIBLE);
						corner_btn.setVisibility(View.INVISIBLE);
						turn_btn.setImageResource(R.drawable.rotation_bt);
					}
					// Clearing the mode lets the next touch choose a region again.
					_MiPaiView.mode=MiPaiView.MiPaiMode.NULL;
					
					
					byte _degree=(byte) (isVertical?0:90);
					// The -1000 pair falls below the -5 threshold in setTouchXY, so when it is
					// replayed it takes the cover-back branch there; the degree records the
					// current orientation.
					MouseObject data=new MouseObject(-1000, -1000,_degree, _degree);//定位补最后一下
					mipaiData.add(data);
					
					Message message=new Message();
					message.what=moveMessage;
					ArrayList <MouseObject> tmpData=new ArrayList<MouseObject>();
					// A copy is sent because mipaiData is cleared right after the message is
					// queued.
					tmpData.addAll(mipaiData);
					
					message.obj=tmpData;
					myHandler.sendMessage(message);
					mipaiData.clear();
				}
				super.handleMessage(msg);
			}
		};
	}
	
	/**
	 * Builds a fresh MiPaiView and layout on every call; the touch listener, handles and turn
	 * button are rewired to the new views each time.
	 */
	public void init()
	{
		if(_MiPaiView!=null)
		{
			_MiPaiView=null;
		}
		_MiPaiView=new MiPaiView(mContext);
		_MiPaiView.isVertical=this.isVertical;
		// The view covers the whole screen area and is centred, while setScreen gets only the card
		// size.
		RelativeLayout.LayoutParams param=new RelativeLayout.LayoutParams(ScreenWidth, ScreenHeight);
		_MiPaiView.setScreen(width, height);
		param.addRule(RelativeLayout.CENTER_IN_PARENT);
		_MiPaiView.setLayoutParams(param);
		_MiPaiView.setHandler(my_handler);
		_MiPaiView.setMode(MiPaiView.MiPaiMode.NULL);
		_MiPaiView.setTag(MiPaiViewTag);

		Bitmap cover_bitmap=BitmapFactory.decodeResource(mContext.getResources(),R.drawable.red_skin);
		Bitmap touch_bitmap=BitmapFactory.decodeResource(mContext.getResources(),R.drawable.touch);

		// Cover and card are flipped and stretched to the card size; the touch icon is scaled to
		// touch_size.
		cover_bitmap=resize(cover_bitmap);
		touch_bitmap=resize_touch(touch_bitmap);
		_MiPaiView.setBitmaps(cover_bitmap,resize(poker_bitmap),touch_bitmap);
		_MiPaiView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				if(v==_MiPaiView)
				{
					// Events are consumed and ignored while the view is disabled or it is not this
					// player's turn.
					if(!_MiPaiView.MiPai_isEnable || !me_MiPai)
					{
						return true;
					}
					// With no mode chosen yet, the touch point picks one from thirds of the card's
					// corner points; a point outside every region consumes the event and nothing
					// moves.
					if(_MiPaiView.mode==MiPaiView.MiPaiMode.NULL)
					{
						float x=e.getX();
						float y=e.getY();
						if(isVertical)
						{
							// Vertical card: LEFT is the left third of the width and middle third
							// of the height, BOTTOM the middle third of the width and bottom third
							// of the height, CORNER the left third by the bottom third.
							if(x>= _MiPaiView.LeftTopPoint.x && x< _MiPaiView.LeftTopPoint.x*2.0f/3+_MiPaiView.RightTopPoint.x/3
									&& y> _MiPaiView.LeftTopPoint.y*2.0f/3+_MiPaiView.LeftBottomPoint.y/3
									&& y< _MiPaiView.LeftTopPoint.y/3+_MiPaiView.LeftBottomPoint.y*2.0f/3 )
							{
								_MiPaiView.mode=MiPaiView.MiPaiMode.LEFT;
							}
							else if( y<=_MiPaiView.LeftBottomPoint.y && y>_MiPaiView.LeftTopPoint.y/3+_MiPaiView.RightBottomPoint.y*2.0f/3
									&& x>_MiPaiView.LeftBottomPoint.x*2.0f/3+_MiPaiView.RightBottomPoint.x/3
									&& x<_MiPaiView.LeftBottomPoint.x/3+_MiPaiView.RightBottomPoint.x*2.0f/3)
							{
								_MiPaiView.mode=MiPaiView.MiPaiMode.BOTTOM;
							}
							else if( x>=_MiPaiView.LeftTopPoint.x && x<_MiPaiView.LeftTopPoint.x*2.0f/3+_MiPaiView.RightTopPoint.x/3
									&& y<=_MiPaiView.LeftBottomPoint.y && y>_MiPaiView.LeftTopPoint.y/3+_MiPaiView.RightBottomPoint.y*2.0f/3)
							{
								_MiPaiView.mode=MiPaiView.MiPaiMode.CORNER;
							}
						}
						else
						{
							// Horizontal card: TOP is the middle third across and top third down,
							// RIGHT the right third across and middle third down, CORNER2 the
							// right third across and top third down.
							if(x>_MiPaiView.RightTopPoint.x/3 + _MiPaiView.LeftTopPoint.x*2.0f/3
									&& x<_MiPaiView.RightTopPoint.x*2.0f/3 + _MiPaiView.LeftTopPoint.x/3
									&& y<_MiPaiView.LeftTopPoint.y*2.0f/3 + _MiPaiView.LeftBottomPoint.y/3
									&& y>_MiPaiView.LeftTopPoint.y)
							{
								_MiPaiView.mode=MiPaiView.MiPaiMode.TOP;
							}
							else if(x<=_MiPaiView.RightTopPoint.x && x>_MiPaiView.RightTopPoint.x*2.0f/3 + _MiPaiView.LeftTopPoint.x/3
									&& y>_MiPaiView.RightTopPoint.y*2.0f/3 + _MiPaiView.RightBottomPoint.y/3
									&& y<_MiPaiView.RightTopPoint.y/3 + _MiPaiView.RightBottomPoint.y*2.0f/3)
							{
								_MiPaiView.mode=MiPaiView.MiPaiMode.RIGHT;
							}
							else if(x<=_MiPaiView.RightTopPoint.x && x>_MiPaiView.RightTopPoint.x*2.0f/3 + _MiPaiView.LeftTopPoint.x/3
									&& y<_MiPaiView.LeftTopPoint.y*2.0f/3 + _MiPaiView.LeftBottomPoint.y/3
									&& y>_MiPaiView.LeftTopPoint.y)
							{
								_MiPaiView.mode=MiPaiView.MiPaiMode.CORNER2;
							}
						}
						if(_MiPaiView.mode==MiPaiView.MiPaiMode.NULL)
						{
							return true;
						}
					}

					// A press only selects the mode; points are recorded from the first move
					// onward.
					if(e.getAction()==MotionEvent.ACTION_DOWN)
					{
						// 按下时不记录数据
					}
					else if(e.getAction()==MotionEvent.ACTION_MOVE)
					{
						{
							// Once dragging starts, every handle, the turn button and the option
							// column are hidden until the view posts the 0xA0 reset.
							turn_btn.setVisibility(View.INVISIBLE);
							if(changePokerLayout!=null)
								changePokerLayout.setVisibility(View.INVISIBLE);
							right_btn.setVisibility(View.INVISIBLE);
							top_btn.setVisibility(View.INVISIBLE);
							corner2_btn.setVisibility(View.INVISIBLE);
							left_btn.setVisibility(View.INVISIBLE);
							bottom_btn.setVisibility(View.INVISIBLE);
							corner_btn.setVisibility(View.INVISIBLE);
							if(mipaiData==null)
							{
								mipaiData=new ArrayList<MouseObject>();
							}
							MouseObject data=getMiPaiDataObject(e.getX(), e.getY());
							mipaiData.add(data);
							// Points are flushed in batches; the send happens when the 13th point
							// is added, so each mid-drag message carries 13 entries.
							if(mipaiData.size()>12)
							{
								Message message=new Message();
								message.what=moveMessage;
								ArrayList <MouseObject> tmpData=new ArrayList<MouseObject>();
								tmpData.addAll(mipaiData);
								message.obj=tmpData;
								myHandler.sendMessage(message);
								mipaiData.clear();
							}
						}
					}
					else if(e.getAction()==MotionEvent.ACTION_UP || e.getAction()==MotionEvent.ACTION_CANCEL)
					{
						// On release or cancel the final point is added and whatever is pending is
						// sent, however few points it holds.
						if(mipaiData==null)
						{
							mipaiData=new ArrayList<MouseObject>();
						}
						MouseObject data=getMiPaiDataObject(e.getX(), e.getY());
						mipaiData.add(data);
						
						Message message=new Message();
						message.what=moveMessage;
						ArrayList <MouseObject> tmpData=new ArrayList<MouseObject>();
						tmpData.addAll(mipaiData);
						message.obj=tmpData;
						
						myHandler.sendMessage(message);
						mipaiData.clear();
					}
				}
				// The view still gets every event here, including those recorded above.
				return _MiPaiView.doTouchEvent(e);
			}
		});
		
		LayoutInflater layoutInflater = LayoutInflater.from(mContext);
		layout=(RelativeLayout)layoutInflater.inflate(R.layout.mipai, null);
		LinearLayout pai_layout = (LinearLayout) layout.findViewById(R.id.pai_layout);
		ViewGroup.LayoutParams pai_params = pai_layout.getLayoutParams();
		pai_params.width = width;
		pai_params.height = height;
		pai_layout.setLayoutParams(pai_params);
		// Child index 1 is where the MiPaiView sits; a view already there with the same tag is
		// replaced so only one stays in the layout.
		if(layout.getChildAt(1)!=null && layout.getChildAt(1).getTag()!=null && layout.getChildAt(1).getTag().equals(MiPaiViewTag))
		{
			layout.removeViewAt(1);
		}
		layout.addView(_MiPaiView,1,param);
		
		
		turn_btn=(ImageView)layout.findViewById(R.id.mipai_turn);
		RelativeLayout.LayoutParams pa=new RelativeLayout.LayoutParams(width/2, width/2);
		pa.addRule(RelativeLayout.CENTER_IN_PARENT);
		turn_btn.setLayoutParams(pa);
		left_btn=(ImageView)layout.findViewById(R.id.mipai_left);
		bottom_btn=(ImageView)layout.findViewById(R.id.mipai_bottom);
		corner_btn=(ImageView)layout.findViewById(R.id.mipai_corner);
		right_btn=(ImageView)layout.findViewById(R.id.mipai_right);
		top_btn=(ImageView)layout.findViewById(R.id.mipai_top);
		corner2_btn=(ImageView)layout.findViewById(R.id.mipai_corner2);
		// A view can have only one parent, so on later init calls the existing column is detached
		// from its old parent before it is added here.
		if(changePokerLayout==null){
			changePokerLayout = new LinearLayout(mContext);
			RelativeLayout.LayoutParams  changePokerParam = new RelativeLayout.LayoutParams (
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			changePokerParam.addRule(RelativeLayout.ALIGN_TOP, R.id.pai_layout);
			
				changePokerParam.addRule(RelativeLayout.RIGHT_OF, R.id.pai_layout);
			int layoutWidth = 30;
			changePokerParam.setMargins(layoutWidth, 0, layoutWidth, 0);
			changePokerLayout.setOrientation(LinearLayout.VERTICAL);
			changePokerLayout.setLayoutParams(changePokerParam); 
			
			int padding = Util.unit2px(mContext, R.dimen.unit4);
			//changePoker1Layout
			
			changePoker1Layout = new LinearLayout(mContext);
			changePoker1Layout.setLayoutParams(new ViewGroup.LayoutParams (
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// poker_index only sets which option is highlighted when the column is first built;
			// later setPokerIndex calls do not restyle it.
			if(poker_index == 0){
				changePoker1Layout.setBackgroundResource(R.drawable.vip_poker_select_bg);
			}
			changePoker1Layout.setOrientation(LinearLayout.VERTICAL);
			changePoker1Layout.setPadding(padding,padding,padding,padding);
			
			ImageView firstPoker = new ImageView(mContext);
			firstPoker.setLayoutParams(new ViewGroup.LayoutParams (
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			firstPoker.setBackgroundResource(R.drawable.poker_select);
			firstPoker.setImageResource(R.drawable.poker_number_1);
			firstPoker.setScaleType(ImageView.ScaleType.CENTER);
			firstPoker.setClickable(true);
			// Tags 1 and 2 let the shared changePokerListener tell the two options apart.
			firstPoker.setTag(1);
			
			firstPoker.setOnClickListener(changePokerListener); 
			
			changePoker1Layout.addView(firstPoker);
			//changePoker2Layout
			changePoker2Layout = new LinearLayout(mContext);
			changePoker2Layout.setLayoutParams(new ViewGroup.LayoutParams (
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			if(poker_index == 1){
				changePoker2Layout.setBackgroundResource(R.drawable.vip_poker_select_bg);
			}
			changePoker2Layout.setOrientation(LinearLayout.VERTICAL);
			changePoker2Layout.setPadding(padding,padding,padding,padding);
			
			ImageView secondPoker = new ImageView(mContext);
			secondPoker.setLayoutParams(new ViewGroup.LayoutParams (
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			secondPoker.setBackgroundResource(R.drawable.poker_select);
			secondPoker.setImageResource(R.drawable.poker_number_2);
			secondPoker.setScaleType(ImageView.ScaleType.CENTER);
			secondPoker.setClickable(true);
			secondPoker.setTag(2);
			secondPoker.setOnClickListener(changePokerListener);
			
			changePoker2Layout.addView(secondPoker);

			View gap = new View(mContext);
			// Spacer of the same 30 px as the side margins, between the two options.
			gap.setLayoutParams(new ViewGroup.LayoutParams(layoutWidth, layoutWidth));
			
			changePokerLayout.addView(changePoker1Layout);
			changePokerLayout.addView(gap); 
			changePokerLayout.addView(changePoker2Layout);
			
			layout.addView(changePokerLayout);
		}else{
			if(changePokerLayout.getParent()!=null)
				((ViewGroup)changePokerLayout.getParent()).removeView(changePokerLayout);
			layout.addView(changePokerLayout);
		}
		
		
		if(isVertical)
		{
			right_btn.setVisibility(View.INVISIBLE);
			top_btn.setVisibility(View.INVISIBLE);
			corner2_btn.setVisibility(View.INVISIBLE);
			left_btn.setVisibility(View.VISIBLE);
			bottom_btn.setVisibility(View.VISIBLE);
			corner_btn.setVisibility(View.VISIBLE);
			turn_btn.setImageResource(R.drawable.rotation_bt);
		}
		else
		{
			right_btn.setVisibility(View.VISIBLE);
			top_btn.setVisibility(View.VISIBLE);
			corner2_btn.setVisibility(View.VISIBLE);
			left_btn.setVisibility(View.INVISIBLE);
			bottom_btn.setVisibility(View.INVISIBLE);
			corner_btn.setVisibility(View.INVISIBLE);
			turn_btn.setImageResource(R.drawable.rotation_bt);
		}
		
		turn_btn.invalidate();
		View.OnClickListener listener_turn=new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(me_MiPai && v.getId()==R.id.mipai_turn)
				{
					// Turning is allowed only on this player's turn and swaps between vertical and
					// horizontal.
					setMiPaiOrientation(!isVertical);
				}
			}
		};
		View.OnTouchListener listener=new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(!me_MiPai)
				{
					return true;
				}
				// Touching a handle presets the view's mode, so the NULL-mode region test in the
				// view's own listener is skipped.
				if(v.getId()==R.id.mipai_left)
				{
					_MiPaiView.setMode(MiPaiView.MiPaiMode.LEFT);
				}
				else if(v.getId()==R.id.mipai_bottom)
				{
					_MiPaiView.setMode(MiPaiView.MiPaiMode.BOTTOM);
				}
				else if(v.getId()==R.id.mipai_corner)
				{
					_MiPaiView.setMode(MiPaiView.MiPaiMode.CORNER);
				}
				else if(v.getId()==R.id.mipai_right)
				{
					_MiPaiView.setMode(MiPaiView.MiPaiMode.RIGHT);
				}
				else if(v.getId()==R.id.mipai_top)
				{
					_MiPaiView.setMode(MiPaiView.MiPaiMode.TOP);
				}
				else if(v.getId()==R.id.mipai_corner2)
				{
					_MiPaiView.setMode(MiPaiView.MiPaiMode.CORNER2);
				}
				// Returning false leaves the event unconsumed by this listener.
				return false;
			}
		};
		left_btn.setOnTouchListener(listener);
		bottom_btn.setOnTouchListener(listener);
		corner_btn.setOnTouchListener(listener);
		right_btn.setOnTouchListener(listener);
		top_btn.setOnTouchListener(listener);
		corner2_btn.setOnTouchListener(listener);
		turn_btn.setOnClickListener(listener_turn);
	}
	/**
	 * 把鼠标坐标转换出来
	 */
	public MouseObject getMiPaiDataObject(float x,float y)
	{
		MouseObject data;
		if(isVertical)
		{
			// Maps the card to the range -1 to 1 on each axis; with width 324, a point 162 px
			// right of LeftTopPoint gives 162*2/324-1 = 0, the centre.
			float _x=(x-_MiPaiView.LeftTopPoint.x)*2.0f/width-1;
			float _y=(y-_MiPaiView.LeftTopPoint.y)*2.0f/height-1;
			data=new MouseObject(_x, _y, (byte)0, (byte)0);
		}
		else
		{
			// Horizontal: _y runs from 0 to 2, and the pair is stored as (1-_y, _x) with degree
			// 90, so the sender's orientation travels with each point.
			float _x=(x-_MiPaiView.LeftTopPoint.x)*2.0f/width-1;
			float _y=(y-_MiPaiView.LeftTopPoint.y)*2.0f/height;
			data=new MouseObject(1-_y, _x, (byte)90, (byte)90);
		}
		return data;
	}
	
	
	View.OnClickListener changePokerListener;
	/**
	 * Must be set before init, because the option images take the listener when they are created.
	 */
	public void setChangePokerListener(View.OnClickListener listener){
		this.changePokerListener = listener;
	}
	
	
	public int poker_index = 0;
	
	public void setPokerIndex(int index){
		Log.i("","PokerIndex:"+index);
		// Values other than 0 and 1 are ignored and the previous index is kept.
		if(index==0 || index==1){
			poker_index = index;
		}
	}
	
	public void setPoker(Bitmap bitmap)
	{
		poker_bitmap=bitmap;
	}
	
	public View getView()
	{
		return layout;
	}
	
	public void setTouchXY(float x, float y,int degree)
	{
		// Replays a remote point: when no mode is set, the point must sit near an edge or corner
		// handle to choose one, and that also sets the matching orientation; otherwise the point
		// is mapped back to screen pixels and sent to the view as a move.
		float _x=0;
		float _y=0;
		Log.e("setTouchXY", "setTouchXY====="+x+"<><><><>"+y);
		// Any coordinate at or below -5 covers the card again and clears the mode instead of
		// moving.
		if(!(x<=-5.0f) && !(y<=-5.0f))
		{
			if(_MiPaiView.mode==MiPaiView.MiPaiMode.NULL)
			{
				if(degree==0)
				{
					// Each window is 0.3 either side of a handle position; for example x=0.1,
					// y=0.9 with degree 0 selects BOTTOM.
					if(x>-0.3 && x<=0.3 && y>0.7 && y<1.3)
					{
						_MiPaiView.mode=MiPaiView.MiPaiMode.BOTTOM;
						Log.e("setTouchXY", "MiPaiMode.BOTTOM");
						setMiPaiOrientation(true);
					}
					else if(x>-1.3 && x<-0.7 && y<0.3 && y>-0.3)
					{
						_MiPaiView.mode=MiPaiView.MiPaiMode.LEFT;
						setMiPaiOrientation(true);
						Log.e("setTouchXY", "MiPaiMode.LEFT");
					}
					else if(x>-1.3 && x<-0.7 && y>0.7 && y<1.3)
					{
						_MiPaiView.mode=MiPaiView.MiPaiMode.CORNER;
						Log.e("setTouchXY", "MiPaiMode.CORNER");
						setMiPaiOrientation(true);
					}
					else
					{
						// Points away from every handle are dropped while no mode is set.
						return;
					}
					
					// Inverse of the vertical mapping: x=0 gives LeftTopPoint.x plus half the
					// width.
					_x=_MiPaiView.LeftTopPoint.x+width*(1+x)/2;
					_y=_MiPaiView.LeftTopPoint.y+height*(1+y)/2;
				}
				else if(degree==90)
				{
					if(x>-0.3 && x<=0.3 && y>0.7 && y<1.3)
					{
						_MiPaiView.mode=MiPaiView.MiPaiMode.RIGHT;
						Log.e("setTouchXY", "MiPaiMode.RIGHT");
						setMiPaiOrientation(false);
					}
					else if(x>0.7 && x<1.3 && y<0.3 && y>-0.3)
					{
						_MiPaiView.mode=MiPaiView.MiPaiMode.TOP;
						setMiPaiOrientation(false);
						Log.e("setTouchXY", "MiPaiMode.TOP");
					}
					else if(x>0.7 && x<1.3 && y>0.7 && y<1.3)
					{
						_MiPaiView.mode=MiPaiView.MiPaiMode.CORNER2;
						Log.e("setTouchXY", "MiPaiMode.CORNER2");
						setMiPaiOrientation(false);
					}
					else
					{
						return;
					}
					
					// Degree-90 points are placed from LeftBottomPoint, with y along the width and
					// x upward along the height.
					_x=_MiPaiView.LeftBottomPoint.x+width*(1+y)/2;
					_y=_MiPaiView.LeftBottomPoint.y-height*(1+x)/2;
				}
			}
			else if(degree==0)
			{
				_x=_MiPaiView.LeftTopPoint.x+width*(1+x)/2;
				_y=_MiPaiView.LeftTopPoint.y+height*(1+y)/2;
			}
			else if(degree==90)
			{
				_x=_MiPaiView.LeftBottomPoint.x+width*(1+y)/2;
				_y=_MiPaiView.LeftBottomPoint.y-height*(1+x)/2;
			}
			// Down time and event time are the same instant, and the event is recycled once the
			// view has handled it.
			long downTime=SystemClock.uptimeMillis();
			MotionEvent  move= MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),MotionEvent.ACTION_MOVE, _x, _y, 0);
			_MiPaiView.doTouchEvent(move);
			move.recycle();
		}
		else
		{
			_MiPaiView.coverBack();
			_MiPaiView.mode=MiPaiView.MiPaiMode.NULL;
		}
	}
	public void setMiPaiOrientation(boolean _isVertical)
	{
		// Updates the view first, then the controls; the column is moved to the right of the card
		// when vertical and to its left when horizontal.
		Log.i("", "setMiPaiOrientation");
		isVertical=_isVertical;
		_MiPaiView.setOrientation(isVertical);
		if(me_MiPai)
		{
			if(isVertical)
			{
				right_btn.setVisibility(View.INVISIBLE);
				top_btn.setVisibility(View.INVISIBLE);
				corner2_btn.setVisibility(View.INVISIBLE);
				left_btn.setVisibility(View.VISIBLE);
				bottom_btn.setVisibility(View.VISIBLE);
				corner_btn.setVisibility(View.VISIBLE);
				turn_btn.setImageResource(R.drawable.rotation_bt);
				
				if(changePokerLayout!=null){
					
					RelativeLayout.LayoutParams changePokerParam = new RelativeLayout.LayoutParams (
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					changePokerParam.addRule(RelativeLayout.ALIGN_TOP, R.id.pai_layout);
					
						changePokerParam.addRule(RelativeLayout.RIGHT_OF, R.id.pai_layout);
					int layoutWidth = 30;
					changePokerParam.setMargins(layoutWidth, 0, layoutWidth, 0);
					
					
					changePokerLayout.setLayoutParams(changePokerParam);
					changePokerLayout.invalidate();
				}
			}
			else
			{
				right_btn.setVisibility(View.VISIBLE);
				top_btn.setVisibility(View.VISIBLE);
				corner2_btn.setVisibility(View.VISIBLE);
				left_btn.setVisibility(View.INVISIBLE);
				bottom_btn.setVisibility(View.INVISIBLE);
				corner_btn.setVisibility(View.INVISIBLE);
				turn_btn.setImageResource(R.drawable.rotation_bt);
				
				if(changePokerLayout!=null){
					RelativeLayout.LayoutParams changePokerParam = new RelativeLayout.LayoutParams (
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
					changePokerParam.addRule(RelativeLayout.ALIGN_TOP, R.id.pai_layout);
					
						// Horizontal orientation anchors the column to the left of the card.
						changePokerParam.addRule(RelativeLayout.LEFT_OF, R.id.pai_layout);
					int layoutWidth = 30;
					changePokerParam.setMargins(layoutWidth, 0, layoutWidth, 0);
					
					
					changePokerLayout.setLayoutParams(changePokerParam);
					changePokerLayout.invalidate();
				}
				
			}
		}
		else
		{
			
			// Off-turn, only the turn button and the column are hidden, while the handle
			// visibility stays as it was.
			turn_btn.setVisibility(View.INVISIBLE);
			if(changePokerLayout!=null){
				changePokerLayout.setVisibility(View.INVISIBLE);
			}
			
		}
		
		layout.invalidate();
	}
	
	
	public void turnOver()
	{
		_MiPaiView.turnOver();
	}
	public void coverBack()
	{
		_MiPaiView.coverBack();
	}
	
	/**
	 * Uses the drawable's intrinsic size, with an alpha-capable ARGB_8888 config unless the
	 * drawable reports itself opaque; Bitmap.createBitmap rejects a size that is not positive.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable)
	{  
	// 取 drawable 的长宽  
	    int w = drawable.getIntrinsicWidth();  
	    int h = drawable.getIntrinsicHeight();  
	// 取 drawable 的颜色格式  
	    Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888  
	                    : Bitmap.Config.RGB_565;  
	// 建立对应 bitmap  
	    Bitmap bitmap = Bitmap.createBitmap(w, h, config);  
	// 建立对应 bitmap 的画布  
	    Canvas canvas = new Canvas(bitmap);  
	    // Bounds must be set before draw so the drawable fills the whole new bitmap.
	    drawable.setBounds(0, 0, w, h);  
	// 把 drawable 内容画到画布中  
	    drawable.draw(canvas);  
	    return bitmap;  
	}
	
	/**
	 * 缩放触摸图标
	 */
	private Bitmap resize_touch(Bitmap bitmap)
	{
        // Both axes are scaled by touch_size over the source width, keeping the aspect ratio; a
        // 100 by 150 icon with touch_size 200 becomes 200 by 300.
        Matrix matrix=new Matrix();
        matrix.postScale((float)touch_size/bitmap.getWidth(), (float)touch_size/bitmap.getWidth()); 
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
	}
	
	/**
	 * 翻转并缩放poker图片
	 */
	private Bitmap resize(Bitmap bitmap)
	{
        Matrix matrix=new Matrix();
        // The image is flipped upside down first, then stretched to exactly width by height.
        matrix.preScale(1f, -1f);
        matrix.postScale((float)width/bitmap.getWidth(), (float)height/bitmap.getHeight()); 
        Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return resizeBmp;
	}
}
