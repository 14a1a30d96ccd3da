package lf.wallpaper.help;

/**   
 * 功能描述：帮助条目
 */  
public final class HelpItem {
	private String title;
	private String message;
	
	/**
	 * One title and message pair. A field stays null when its child tag is absent.
	 */
	public HelpItem() {
		super();
	}
	/**
	 * @return title
	 * 描 述：标题
	 */
	public final String getTitle() {
		return title;
	}
	/**
	 * @param title 描 述：标题
	 */
	public final void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @return message
	 * 描 述：消息
	 */
	public final String getMessage() {
		return message;
	}
	/**
	 * @param message 描 述：消息
	 */
	public final void setMessage(String message) {
		this.message = message;
	}
	
}
