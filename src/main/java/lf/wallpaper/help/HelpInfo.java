package lf.wallpaper.help;

import java.util.List;

/**   
 * 功能描述：帮助数据实体类
 */  
public final class HelpInfo {

	private List items;
	
	public HelpInfo() {
		super();
	}
	
	/**
	 * @return items
	 * 类型：List
	 * 描 述：帮助消息（item）
	 */
	public final List getItems() {
		// Null until the closing help tag has been parsed. Otherwise holds HelpItem entries in
		// document order.
		return items;
	}
	/**
	 * @param items 描 述：帮助消息（item）
	 */
	public final void setItems(List items) {
		this.items = items;
	}

}
