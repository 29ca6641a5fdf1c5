package pt.torlefen.newsreader.models;

/**
 * Public fields with their own descriptions. The dates are kept as strings.
 */
public class RegisterNewSubsLusa {

	/**
	 * Identificador do pedido
	 */
	public String transactionID;

	/**
	 * Identificador do produto pedido
	 */
	public String productID;

	/**
	 * Identificador do dispositivo
	 */
	public String guid;

	/**
	 * Data da compra
	 */
	public String purchaseDate;

	public String originalPurchaseDate;

	/**
	 * Kept as an int flag rather than a boolean.
	 */
	public int disableAutoRenew;

	/**
	 * Modelo do dispositivo
	 */
	public String deviceType;

	/**
	 * Versão do OS
	 */
	public String deviceOS;

}
