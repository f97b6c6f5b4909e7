package beans;

/**
 * Class CategoryBean its instances represent categories of items.
 */
public class CategoryBean {

	private int idCategory;
	private String name;

	public CategoryBean(int id, String name) {
		this.idCategory = id;
		this.name = name;
	}

	public int getIdCategory() {
		return idCategory;
	}

	public String getName() {
		return name;
	}
}
