package com.melvetro.loan.viewUtils;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melvetro.loan.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with pull-down refresh (header row, so data rows start at position 1) and a load-more
 * footer. Refreshing and loading end by themselves when the adapter's data changes.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * false once setFooterState has marked the last page; a refresh or setPullLoadEnable(true)
	 * sets it back.
	 */
	public boolean isHasData = true;

	private IXListViewListener mListViewListener;
	private int mListenerId;

	private LinearLayout mHeaderContainer;
	private View mHeaderContent;
	private ImageView mHeaderArrow;
	private ProgressBar mHeaderProgressBar;
	private TextView mHeaderHint;
	private TextView mHeaderTime;

	private View mFooterContent;
	private ProgressBar mFooterProgressBar;
	private TextView mFooterHint;

	private boolean mEnablePullRefresh = true;
	private boolean mEnablePullLoad = true;
	private boolean mRefreshing = false;
	private boolean mLoading = false;

	/**
	 * Raw Y of the last touch event, -1 between gestures.
	 */
	private float mLastY = -1;

	private DataSetObserver mDataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			if (mRefreshing) {
				mRefreshing = false;
				mHeaderTime.setText(getContext().getString(R.string.xlistview_header_last_time)
						+ new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
				setHeaderHeight(0);
			}
			if (mLoading) {
				mLoading = false;
				updateFooter();
			}
		}
	};

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		// The header's visible height is the height of mHeaderContainer, 0 when closed.
		mHeaderContainer = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		LinearLayout header = new LinearLayout(context);
		header.addView(mHeaderContainer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		mHeaderContent = mHeaderContainer.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = (ImageView) mHeaderContainer.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgressBar = (ProgressBar) mHeaderContainer.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderContainer.findViewById(R.id.xlistview_header_time);
		// Not selectable, so item clicks never reach position 0.
		addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = footer.findViewById(R.id.xlistview_footer_content);
		mFooterProgressBar = (ProgressBar) footer.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) footer.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);

		setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		adapter.registerDataSetObserver(mDataObserver);
	}

	/**
	 * 设置是否可以下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		mHeaderContent.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * 设置是否可以加载更多
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			isHasData = true;
		}
		mFooterContent.setVisibility(enable ? View.VISIBLE : View.GONE);
		updateFooter();
	}

	/**
	 * @param id - 回传给onRefresh和onLoadMore的标识
	 */
	public void setXListViewListener(IXListViewListener listener, int id) {
		mListViewListener = listener;
		mListenerId = id;
	}

	/**
	 * 没有更多数据：结束加载并显示在底部
	 */
	public void setFooterState() {
		isHasData = false;
		mLoading = false;
		updateFooter();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// A pull at the top opens the header; the factor makes it follow the finger slower.
			if (mEnablePullRefresh && !mRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				setHeaderHeight((int) (getHeaderHeight() + deltaY / 1.8f));
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (!mRefreshing && getHeaderHeight() > 0) {
				if (mEnablePullRefresh && getHeaderHeight() > mHeaderContent.getHeight()) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Coming to rest at the end of a list that was scrolled loads the next page; a list that
		// fits the screen loads more only by a tap on the footer.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && getFirstVisiblePosition() > 0
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	private void startRefresh() {
		mRefreshing = true;
		setHeaderHeight(mHeaderContent.getHeight());
		// New data from the first page on, so more pages may follow again.
		isHasData = true;
		updateFooter();
		if (mListViewListener != null) {
			mListViewListener.onRefresh(mListenerId);
		}
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || !isHasData || mLoading || mRefreshing) {
			return;
		}
		mLoading = true;
		updateFooter();
		if (mListViewListener != null) {
			mListViewListener.onLoadMore(mListenerId);
		}
	}

	private int getHeaderHeight() {
		return mHeaderContainer.getLayoutParams().height;
	}

	/**
	 * Sets the header's visible height and shows the hint that fits it.
	 */
	private void setHeaderHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContainer.getLayoutParams();
		lp.height = Math.max(height, 0);
		mHeaderContainer.setLayoutParams(lp);
		boolean ready = lp.height > mHeaderContent.getHeight();
		mHeaderArrow.setVisibility(mRefreshing ? View.GONE : View.VISIBLE);
		mHeaderArrow.setRotation(ready ? 180 : 0);
		mHeaderProgressBar.setVisibility(mRefreshing ? View.VISIBLE : View.GONE);
		mHeaderHint.setText(mRefreshing ? R.string.xlistview_header_hint_loading
				: ready ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
	}

	private void updateFooter() {
		mFooterProgressBar.setVisibility(mLoading ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(mLoading ? View.GONE : View.VISIBLE);
		if (isHasData) {
			mFooterHint.setText(R.string.xlistview_footer_hint_normal);
		} else {
			mFooterHint.setText("没有更多数据了");
		}
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		public void onRefresh(int id);

		public void onLoadMore(int id);
	}
}
