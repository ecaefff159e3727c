package com.lanreren.weitongnian.view;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lanreren.weitongnian.javabean.ImageFloder;
import com.cloudiyta.app.weitongnian.teacher.R;

import java.util.List;

/**
 * Popup listing the scanned image folders, each row with the folder's first image, its name and
 * its image count. The content view must hold a ListView with the id id_list_dir. A tapped folder
 * goes to the FolderSelectListener.
 */
public class DirectoryPopup extends BasePopupWindow<ImageFloder> implements AdapterView.OnItemClickListener
{
	private ListView listView;
	private FolderSelectListener folderSelectListener;

	public DirectoryPopup(int width, int height, List<ImageFloder> folders, View contentView)
	{
		super(contentView, width, height, true, folders);
	}

	public void setFolderSelectListener(FolderSelectListener listener)
	{
		folderSelectListener = listener;
	}

	@Override
	public void initView()
	{
		listView = (ListView) findView(R.id.id_list_dir);
	}

	@Override
	protected void applyArgs(Object... datas)
	{
	}

	@Override
	public void initData()
	{
		listView.setAdapter(new FolderListAdapter(context, dataList));
	}

	@Override
	public void initListeners()
	{
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		folderSelectListener.onFolderSelected(dataList.get(position));
	}
}
