package OnePoint.Runtime.Common.IOM;

/// <summary>
/// Стиль категории.
/// </summary>
public class CategoryStyle implements ICategoryStyle {
    /// <summary>
    /// Стиль метки .
    /// </summary>
    private IStyle label;
    /// <summary>
    /// Стиль.
    /// </summary>
    private IStyle style;

    /// <summary>
    /// Конструктор. Создает новый объект со стилем метки по умолчанию.
    /// </summary>
    public CategoryStyle() {
        // Label and style get separate new objects, so changing one does not affect the other.
        setLabel(new Style());
        setStyle(new Style());
    }

    /// <summary>
    /// Конструктор. Создает новый объект с переданным стилем метки.
    /// </summary>
    /// <param name="style">Стиль метки.</param>
    public CategoryStyle(IStyle style) {
        // Only the label is set; the style stays null until setStyle is called.
        setLabel(style);
    }

    /**
     * Both are taken as given, and the same object may be passed for both.
     */
    public CategoryStyle(IStyle label, IStyle style) {
        setLabel(label);
        setStyle(style);
    }

    /// <summary>
    /// Свойство. Получает значение ссылка на стиль метки.
    /// </summary>
    public IStyle getLabel() { return label;  }

    /// <summary>
    /// Свойство. Получает значение ссылка на стиль.
    /// </summary>
    public IStyle getStyle() { return style; }

    /// <summary>
    /// Свойство. Устанавливает значение ссылка на стиль метки.
    /// </summary>
    public void setLabel(IStyle value) { label = value; }

    /// <summary>
    /// Свойство. Устанавливает значение ссылка на стиль.
    /// </summary>
    public void setStyle(IStyle value) { style = value; }

}
