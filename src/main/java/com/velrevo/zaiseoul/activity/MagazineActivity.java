/*
 * Shows a list of magazines fetched from a remote JSON endpoint, keeps a copy of them in a local
 * ORMLite table, and lets the user download or open each magazine's PDF. onCreate starts a Volley
 * request. A successful response inserts or updates rows keyed by array index inside a transaction
 * and then rebuilds the list from the database, while a failed request falls back to the stored
 * rows. Tapping a row's button either queues a DownloadManager request or opens the existing file,
 * and the completion receiver, registered between onResume and onPause, sends the finished file
 * name into updateMagazineDB. The static mFileName is the state shared by pdfDownload, the
 * receiver and updateMagazineDB.
 */
package com.velrevo.zaiseoul.activity;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;
import com.velrevo.zaiseoul.R;
import com.velrevo.zaiseoul.database.LocalDatabase;
import com.velrevo.zaiseoul.database.Magazine;
import com.velrevo.zaiseoul.network.GsonRequest;
import com.velrevo.zaiseoul.network.VolleySingleton;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * 매거진 Activity
 *
 */
public class MagazineActivity extends BaseActivity {
	private final String LOG_TAG = getClass().getSimpleName();
	private List<Magazine>		resultList;

	/**
	 * Name of the PDF most recently chosen or reported complete; updateMagazineDB matches rows
	 * against it, so it must be set before that call, and being static it is shared by every
	 * instance of this activity.
	 */
	public static String mFileName;
	private DownloadManager mDownloadManager;
	/**
	 * Keys are the ids returned by DownloadManager.enqueue; the receiver removes an entry when its
	 * download completes, so several downloads in flight can still be told apart.
	 */
	private Map<Long, String> mDownloadFileNames = new HashMap<Long, String>();	// 다운로드 id별 파일 이름

	private ListView listMagazine;

	private MagazineListAdapter magazineListAdapter;


	private String strRegionID;	// 지역 id
	private String strSubjectID;	// 카테고리 id
	private LinearLayout mHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);

		LayoutInflater li = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Puts the magazine layout inside frame_content of the base layout; the list lookup below
		// depends on this happening first.
		li.inflate(R.layout.activity_magazine, (FrameLayout) findViewById(R.id.frame_content), true);


		initButton();

		// Must be assigned before the request starts, because setMagazineList sets its adapter
		// from the response callbacks.
		listMagazine = (ListView)findViewById(R.id.magazine_list);

		// 매거진 데이터 가져오기
		getMagazineList();
	}


	@Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume so registrations stay balanced; completion
        // broadcasts sent while paused are not seen by this receiver.
        unregisterReceiver(mCompleteReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter completeFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(mCompleteReceiver, completeFilter);
    }

    /** 매거진 리스트를 가져온다. */
	private void getMagazineList() {
		// Gives LocalDatabase a context on first use, before any DAO access in the callbacks.
		if(LocalDatabase.getApplicationContext() == null){
			LocalDatabase.setApplicationContext(this);
		}
		GsonRequest<Magazine[]> magazineRequest =
				new GsonRequest<Magazine[]>("https://api.travelguide.example/android_magazine", Magazine[].class,
						new Response.Listener<Magazine[]>() {
					@Override
					public void onResponse(Magazine[] response) {
						// 서버로부터 데이터를 가져와서 DB 업데이트 하는 곳
						setMagazineDatabase(response);
					}
				},
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// 오류가 나면 DB에 저장된 매거진으로 리스트를 만든다.
						if (Magazine.getMagazineAllList() != null) {
							setMagazineList();
						}
					}
				});

		// The request runs asynchronously; one of the two listeners above runs later with the
		// result.
		VolleySingleton.getInstance().addToRequestQueue(magazineRequest);



	}

	/** 서버로부터 데이터를 가져와서 DB를 업데이트 한다. */
	protected void setMagazineDatabase(final Magazine[] response) {
		// An empty response leaves both the table and the list untouched.
		if(response.length > 0) {

			boolean dbOperationSuccess = true;
			try {
				// All creates and updates commit together; any exception thrown in call rolls back
				// the whole batch, and ORMLite rethrows non-SQL exceptions as SQLException so the
				// catch below sees the count checks too.
				TransactionManager.callInTransaction(
		                LocalDatabase.get().getConnectionSource(), new Callable<Void>() {
		                    @Override
		                    public Void call() throws Exception {
		                    	Dao<Magazine, String> magazineDao = LocalDatabase.get().getMagazineDao();

		                    	// The row id is the element's position in the response as a
		                    	// string, for example the second element becomes id "1", so the id
		                    	// comes from order, not from any field of the magazine.
		                    	for (int i = 0; i < response.length; i++) {
		    						Magazine info = null;

		    						if(magazineDao.queryForId(String.valueOf(i)) != null) {
		    							Magazine compareItem = magazineDao.queryForId(String.valueOf(i));
		    							// Only a changed version rewrites the row, with update set
		    							// true so the adapter shows the download icon again; rows
		    							// with the same version are not written.
		    							if (!compareItem.getVersion().equals(response[i].getVersion())) {	// 현재 버젼과  DB버젼이 틀리면 업데이트 해준다. (다운로드한 매거진)
		    								info = new Magazine();
		    								info.setId(String.valueOf(i));
		    								info.setName(response[i].getName());
		    								info.setLogo(response[i].getLogo());
		    								info.setFile(response[i].getFile());
		    								info.setVersion(response[i].getVersion());
		    								info.setUpdate(true);

			    							if (magazineDao.update(info) != 1) {
			    								throw new Exception(
			    										"magazineDao.update() returned not 1"
			    										);
			    							}
		    							}
		    						} else {	// DB에 존재하지 않으면 DB에 추가
		    							info = new Magazine();
			    						info.setId(String.valueOf(i));
			    						info.setName(response[i].getName());
			    						info.setLogo(response[i].getLogo());
			    						info.setFile(response[i].getFile());
			    						info.setVersion(response[i].getVersion());
			    						// New rows have no download path yet, so the adapter shows
			    						// the download icon for them.
			    						info.setUpdate(false);

			    						// DB에 추가한다.
				    					if (magazineDao.create(info) != 1) {
				    						throw new Exception(
				    								"magazineDao.create() returned not 1"
				    								);
				    					}
		    						}

		    					}

		    					return null;
		                    }
		                });
			} catch (SQLException e) {
				Log.e(LOG_TAG, "Database exception", e);
				dbOperationSuccess = false;
			}

			// The list is rebuilt only when the transaction committed.
			if(dbOperationSuccess) {
				setMagazineList();	// 리스트 만들기
			}

		}

	}

	/** DB에서 가져와서 리스트를 만든다. */
	private void setMagazineList() {
		// Reads the whole table and replaces the adapter on each call.
		List<Magazine> resultList = Magazine.getMagazineAllList();

		magazineListAdapter = new MagazineListAdapter(this, R.layout.activity_magazine_item, resultList);
		listMagazine.setAdapter(magazineListAdapter);
		Log.d("Test", "Success");
	}

	/**
     * PDF를 다운로드한다.
     * @param strUrl
     * @param strName
     * @param downloadID
     * @param update
     */
    public void pdfDownload(String strUrl, String strName, String downloadID, boolean update){
        Uri uri = Uri.parse(strUrl);

        if(mDownloadManager == null){
            mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        }

        DownloadManager.Request mRequest = new DownloadManager.Request(uri);

        mRequest.setTitle(getResources().getString(R.string.app_name));

        // Chooses the notification text by magazine name; any unlisted name falls back to
        // magazine_mini, the same mapping the adapter uses for titles.
        if (strName.equals("seoul_1"))
        	mRequest.setDescription(getResources().getString(R.string.magazine_seoul1));
        else if (strName.equals("seoul_2"))
        	mRequest.setDescription(getResources().getString(R.string.magazine_seoul2));
        else if (strName.equals("seoul_3"))
        	mRequest.setDescription(getResources().getString(R.string.magazine_seoul3));
        else if (strName.equals("seoul_4"))
        	mRequest.setDescription(getResources().getString(R.string.magazine_seoul4));
        else if (strName.equals("busan_1"))
        	mRequest.setDescription(getResources().getString(R.string.magazine_busan1));
        else if (strName.equals("busan_2"))
        	mRequest.setDescription(getResources().getString(R.string.magazine_busan2));
        else if (strName.equals("busan_3"))
        	mRequest.setDescription(getResources().getString(R.string.magazine_busan3));
        else
        	mRequest.setDescription(getResources().getString(R.string.magazine_mini));

        List<String> pathSegmentList = uri.getPathSegments();

        // The last URL path segment becomes the local file name, for example ".../seoul_1.pdf"
        // gives "seoul_1.pdf"; names that could leave Downloads/zaiseoul are rejected and nothing
        // is downloaded.
        if (!isPlainFileName(pathSegmentList.get(pathSegmentList.size()-1))) {
        	Log.w(LOG_TAG, "Invalid file name in url: " + strUrl);
        	return;
        }

        // Creates the download folder if needed; the result of mkdirs is not checked.
        File downPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/zaiseoul/");

        downPath.mkdirs();

        File downPDF = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/zaiseoul/" + pathSegmentList.get(pathSegmentList.size()-1));

        // Three cases: no local file starts a download; an existing file with an update pending is
        // deleted and downloaded again; an existing file with no update only records its path.
        if(!downPDF.exists()){	// PDF를 다운로드 해본적이 없다면 다운로드 시작
        	mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "zaiseoul/" + pathSegmentList.get(pathSegmentList.size()-1));
            // set the file name you want to check against
        	mFileName = pathSegmentList.get(pathSegmentList.size()-1);

            // The id from enqueue is stored so the receiver can map the completion back to this
            // file name.
            mDownloadFileNames.put(mDownloadManager.enqueue(mRequest), mFileName);
        } else {
        	if (update) {	// PDF가 업데이트 일경우 기존의 PDF 삭제 후 다시 다운로드 받는다.
        		downPDF.delete();
        		mRequest.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "zaiseoul/" + pathSegmentList.get(pathSegmentList.size()-1));
                // set the file name you want to check against
            	mFileName = pathSegmentList.get(pathSegmentList.size()-1);

                mDownloadFileNames.put(mDownloadManager.enqueue(mRequest), mFileName);
        	} else {	// 이미 다운로드된 PDF가 있다면 DB만 업데이트 한다.
	        	mFileName = pathSegmentList.get(pathSegmentList.size()-1);
	            // No download happens here, so the database is updated and the list rebuilt right
	            // away.
	            updateMagazineDB();
        	}
        }


    }

    /** 다운로드 폴더 안의 파일 이름으로만 쓰일 수 있는지 확인한다. */
    private static boolean isPlainFileName(String name) {
        // Accepts a single path component only: "seoul_1.pdf" passes, while "", "..", "." and
        // anything with '/' or the platform separator fail.
        return !TextUtils.isEmpty(name)
                && name.indexOf('/') < 0
                && name.indexOf(File.separatorChar) < 0
                && !name.equals(".")
                && !name.equals("..");
    }

    /** 다운로드가 성공하면 DB를 업데이트 한다. */
    protected void updateMagazineDB() {
		boolean dbOperationSuccess = true;
		try {
			TransactionManager.callInTransaction(
		            LocalDatabase.get().getConnectionSource(), new Callable<Void>() {
		                @Override
		                public Void call() throws Exception {
		                	Dao<Magazine, String> magazineDao = LocalDatabase.get().getMagazineDao();

		                	// Scans every stored row and compares the last path segment of its
		                	// file URL with mFileName; if nothing matches, the transaction commits
		                	// with no change and the list is still rebuilt.
		                	List<Magazine> searchList = Magazine.getMagazineAllList();
		                	for (int i = 0; i < searchList.size(); i++) {
		                		Uri uri = Uri.parse(searchList.get(i).getFile());
		            			List<String> pathSegmentList = uri.getPathSegments();
		            			String compareName = pathSegmentList.get(pathSegmentList.size()-1);

		            			if (mFileName.equals(compareName)) {	// 방금 DB를 업데이트 하려는 PDF를 찾는다.
		            				Magazine compareItem = searchList.get(i);
		            				// Stores a path relative to external storage, such as
		            				// DIRECTORY_DOWNLOADS + "/zaiseoul/seoul_1.pdf"; the adapter
		            				// passes it back to getExternalStoragePublicDirectory when
		            				// opening the file, and clearing update switches the row to
		            				// the view icon.
		            				compareItem.setDownloadFile(Environment.DIRECTORY_DOWNLOADS + "/zaiseoul/" + mFileName);
		            				compareItem.setUpdate(false);

		            				if (magazineDao.update(compareItem) != 1) {	// 다운로드 위치정보 업데이트
		                				throw new Exception(
		                						"magazineDao.update() returned not 1"
		                						);
		                			}
		            				// Only the first row with a matching file name is updated.
		            				break;
		            			}

		                	}

	                    	return null;
		                }
		            });
		} catch (SQLException e) {
			Log.e(LOG_TAG, "Database exception", e);
			dbOperationSuccess = false;
		}

		if(dbOperationSuccess) {
			setMagazineList();	// 리스트 만들기
		}

	}

    /**
     * PDF 다운로드 Receiver
     */
    private BroadcastReceiver mCompleteReceiver = new BroadcastReceiver(){
         @Override
        public void onReceive(Context context, Intent intent) {
            // The toast appears for every completion broadcast received, including downloads not
            // started here.
            if ( intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE) ) {
                Toast.makeText(context, context.getResources().getString(R.string.download_complete), Toast.LENGTH_SHORT).show();
                // A missing id extra gives -1, which matches no key, so remove returns null and
                // mFileName keeps its earlier value.
                String completeFileName = mDownloadFileNames.remove(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1));
                if (completeFileName != null) {	// 완료된 다운로드의 파일 이름
                	mFileName = completeFileName;
                }
                File downFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + "/zaiseoul/" + mFileName);

                // The database is updated only when the file is actually present, so a download
                // that ended without writing it leaves the row unchanged.
                if(downFile.exists()){
                	updateMagazineDB();
                }

            }


        }
    };

    /**
	 * 매거진 Adapter
	 *
	 */
    public class MagazineListAdapter extends ArrayAdapter<Magazine> {
    	/**
    	 * Kept for inflating rows, reading string resources and starting the viewer.
    	 */
    	private Context context;
    	private int resource;

    	public MagazineListAdapter(Context context, int resource, List<Magazine> magazineList) {
    		super(context, resource, magazineList);

    		this.context = context;
    		this.resource = resource;
    	}

    	// ViewHolder 패턴적용을 위한 구조체
    	class ViewHolder {
    		TextView txtTitle;
    		NetworkImageView img;
    		Button btnMagazine;
    	}

    	@Override
    	public View getView(final int position, View convertView, ViewGroup parent) {
    		final Magazine item = getItem(position);
    		LayoutInflater inflater = LayoutInflater.from(context);
    		View v;
    		ViewHolder viewHolder;

    		// A recycled view is reused only when its id equals the layout resource id; otherwise
    		// a new row is inflated and given a fresh holder.
    		if(convertView != null && convertView.getId() == resource) {	// 기존에 추가된 view
    			v = convertView;
    			viewHolder = (ViewHolder)v.getTag();
    		} else {	// 새로 만드는 view
    			v = inflater.inflate(resource, parent, false);
    			viewHolder = new ViewHolder();
    			v.setTag(viewHolder);
    		}

    		// The holder's views are looked up again on every call, so the holder only carries
    		// them within this call.
    		viewHolder.img = (NetworkImageView)v.findViewById(R.id.magazine_img);
    		viewHolder.txtTitle = (TextView)v.findViewById(R.id.magazine_title);
    		viewHolder.btnMagazine = (Button)v.findViewById(R.id.magazine_downloaded);

    		viewHolder.img.setImageUrl(item.getLogo(), VolleySingleton.getInstance().getImageLoader());

    		// The download icon shows when no file path is stored or an update is pending;
    		// otherwise the view icon shows, the same test onClick uses below.
    		if ( TextUtils.isEmpty(item.getDownloadFile())) {
    			viewHolder.btnMagazine.setBackgroundResource(R.drawable.icon_download);
    		} else if (item.isUpdate()) {	// 새 매거진이 길어와 졌을 경우
    			viewHolder.btnMagazine.setBackgroundResource(R.drawable.icon_download);
    		} else {
    			viewHolder.btnMagazine.setBackgroundResource(R.drawable.icon_view_magazine);
    		}

    		viewHolder.btnMagazine.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (TextUtils.isEmpty(item.getDownloadFile()) || item.isUpdate()) {
						// Passing isUpdate makes pdfDownload delete a stale local file before
						// downloading again.
						pdfDownload(item.getFile(), item.getName(), item.getId(), item.isUpdate());

					} else {	// 이미 다운로드된 매거진을 연다.
						// Resolves the stored relative path against the external storage root.
						File downFile = Environment.getExternalStoragePublicDirectory(item.getDownloadFile());

						Intent target = new Intent(Intent.ACTION_VIEW);
						target.setDataAndType(Uri.fromFile(downFile),"application/pdf");
						// Keeps the viewer out of the back stack once the user leaves it.
						target.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);

						// With a chooser, the user picks a PDF viewer; if none can handle it, the
						// catch below shows a toast instead of crashing.
						Intent intent = Intent.createChooser(target, "Open File");
						try {
						    context.startActivity(intent);
						} catch (ActivityNotFoundException e) {
							Toast.makeText(MagazineActivity.this, "Not found. Cannot open file.", Toast.LENGTH_SHORT).show();
						    e.printStackTrace();
						}
					}
				}
			});

    		// Maps the stored name to a localized title; unlisted names fall back to
    		// magazine_mini.
    		if(item.getName().equals("seoul_1")) {
    			viewHolder.txtTitle.setText(context.getResources().getString(R.string.magazine_seoul1));
    		} else if (item.getName().equals("seoul_2")) {
    			viewHolder.txtTitle.setText(context.getResources().getString(R.string.magazine_seoul2));
    		} else if (item.getName().equals("seoul_3")) {
    			viewHolder.txtTitle.setText(context.getResources().getString(R.string.magazine_seoul3));
    		} else if (item.getName().equals("seoul_4")) {
    			viewHolder.txtTitle.setText(context.getResources().getString(R.string.magazine_seoul4));
    		} else if (item.getName().equals("busan_1")) {
    			viewHolder.txtTitle.setText(context.getResources().getString(R.string.magazine_busan1));
    		} else if (item.getName().equals("busan_2")) {
    			viewHolder.txtTitle.setText(context.getResources().getString(R.string.magazine_busan2));
    		} else if (item.getName().equals("busan_3")) {
    			viewHolder.txtTitle.setText(context.getResources().getString(R.string.magazine_busan3));
    		} else {
    			viewHolder.txtTitle.setText(context.getResources().getString(R.string.magazine_mini));
    		}

    		return v;
    	}
    }
}
