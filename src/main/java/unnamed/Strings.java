/*
 * A stateless holder of the game's display text: each static method returns one fixed string
 * literal, and the two array methods build a fresh array on each call, so a caller may change its
 * copy without affecting later calls. Many members under different names return identical text,
 * and some names do not match their text, for example several label methods that return the back
 * or buy wording. A change of wording must therefore be made in every method that carries it and
 * checked against what each caller actually shows.
 */
package unnamed;

/**
 * The game's Vietnamese UI text: soft-key labels, menu entries, titles and messages. Members that
 * callers follow with a number or a name end with a space; units that callers put straight after a
 * number start with one.
 */
public final class Strings {
    /**
     * The private constructor keeps the class from being instantiated; all access goes through the
     * static methods.
     */
    private Strings() {
    }

    // Soft keys and common labels
    public static String backLabel() { return "Trở về"; }
    /**
     * getBackLabel through mainMenuLabel return the same back text "Trở về" as backLabel, each
     * from its own literal, so editing one leaves the others unchanged.
     */
    public static String getBackLabel() { return "Trở về"; }
    public static String rightButtonLabel() { return "Trở về"; }
    public static String profileButtonLabel() { return "Trở về"; }
    public static String missionRightLabel() { return "Trở về"; }
    public static String levelSelectRightLabel() { return "Trở về"; }
    public static String mainMenuLabel() { return "Trở về"; }
    /**
     * These five return the cancel text "Hủy"; mainMenuDialogRightLabel is the answer that
     * declines the main menu's quit question.
     */
    public static String cancelLabel() { return "Hủy"; }
    public static String cancelText() { return "Hủy"; }
    public static String getCancelLabel() { return "Hủy"; }
    public static String mainMenuDialogRightLabel() { return "Hủy"; }
    public static String getUnusedLabel() { return "Hủy"; }
    /**
     * The close group splits: closeLabel, closeText and dialogCloseLabel return "Đóng", while
     * getCloseLabel returns the exit text "Thoát", as exitLabel, exitText and quitLabel do.
     */
    public static String closeLabel() { return "Đóng"; }
    public static String closeText() { return "Đóng"; }
    public static String dialogCloseLabel() { return "Đóng"; }
    public static String getCloseLabel() { return "Thoát"; }
    public static String exitLabel() { return "Thoát"; }
    public static String exitText() { return "Thoát"; }
    public static String quitLabel() { return "Thoát"; }
    /**
     * selectLabel, getConfirmLabel and levelSelectCenterLabel return "Chọn", but getSelectLabel
     * below returns "Vào" (enter).
     */
    public static String selectLabel() { return "Chọn"; }
    public static String getConfirmLabel() { return "Chọn"; }
    public static String levelSelectCenterLabel() { return "Chọn"; }
    public static String getSelectLabel() { return "Vào"; }
    public static String confirmLabel() { return "Xác nhận"; }
    public static String applyLabel() { return "Đặt lại"; }
    /**
     * mainMenuDialogLeftLabel is the accepting answer to the quit question; picking it runs
     * MainMenuDialogAction, which disconnects and shows exitMessage. resetLabel returns the same
     * "Đồng ý" text.
     */
    public static String mainMenuDialogLeftLabel() { return "Đồng ý"; }
    public static String okLabel() { return "OK"; }
    public static String yesLabel() { return "Có"; }
    public static String noLabel() { return "Không"; }
    public static String nextLabel() { return "Tiếp"; }
    public static String menuLabel() { return "Menu"; }
    /**
     * getLeftHint and getRightHint give the soft-key hints "Menu" and "Chat"; getLeftHint shares
     * its text with menuLabel.
     */
    public static String getLeftHint() { return "Menu"; }
    public static String getRightHint() { return "Chat"; }
    /**
     * refreshLabel returns the back text, not a refresh word; the refresh text "Làm mới" comes
     * from fourthButtonLabel, getCallLabel and thirdButtonLabel.
     */
    public static String refreshLabel() { return "Trở về"; }
    public static String fourthButtonLabel() { return "Làm mới"; }
    /**
     * getUpdateLabel returns the details text "Chi tiết", the same as detailsLabel.
     */
    public static String getUpdateLabel() { return "Chi tiết"; }
    public static String getCallLabel() { return "Làm mới"; }
    public static String reloadLabel() { return "Tải lại"; }
    public static String resetLabel() { return "Đồng ý"; }
    public static String detailsLabel() { return "Chi tiết"; }
    /**
     * getUpgradeLabel returns the back text "Trở về".
     */
    public static String getUpgradeLabel() { return "Trở về"; }
    public static String openItemLabel() { return "Thông tin"; }
    /**
     * useLabel returns the crafting word "Chế tạo"; the plain word for use is in useText.
     */
    public static String useLabel() { return "Chế tạo"; }
    public static String useText() { return "Dùng"; }
    /**
     * getMenuLabel puts two actions, combine and sell, in one label separated by a slash.
     */
    public static String getMenuLabel() { return "Ghép / Bán"; }
    public static String buyLabel() { return "Mua"; }
    /**
     * optionsLabel returns the buy text "Mua", identical to buyLabel.
     */
    public static String optionsLabel() { return "Mua"; }
    public static String removeEntryText() { return "Xóa"; }
    public static String clearListText() { return "Xóa tất cả"; }
    public static String languageText() { return "Ngôn ngữ"; }
    public static String onLabel() { return "Bật"; }
    public static String getOnText() { return "Bật"; }
    public static String offLabel() { return "Tắt"; }
    public static String getOffText() { return "Tắt"; }
    public static String downloadLaterLabel() { return "Để sau"; }
    public static String wheelButtonLabel() { return "Quay"; }
    public static String missionCenterLabel() { return "Nhận thưởng"; }
    public static String getContinueLabel() { return "Xem"; }
    public static String getResumeLabel() { return "Tiếp tục"; }

    // Buying with xu (coins) or lượng (gold)
    public static String getStatsLabel() { return "Mua bằng xu"; }
    /**
     * Four members (getStatsLabel, shareLabel, levelButtonLabel, firstOptionLabel) return the
     * buy-with-xu text; the five from getListLabel to secondOptionLabel return the buy-with-lượng
     * text.
     */
    public static String shareLabel() { return "Mua bằng xu"; }
    public static String levelButtonLabel() { return "Mua bằng xu"; }
    public static String firstOptionLabel() { return "Mua bằng xu"; }
    public static String getListLabel() { return "Mua bằng lượng"; }
    public static String infoLabel() { return "Mua bằng lượng"; }
    public static String addLabel() { return "Mua bằng lượng"; }
    public static String scoreButtonLabel() { return "Mua bằng lượng"; }
    public static String secondOptionLabel() { return "Mua bằng lượng"; }
    /**
     * confirmPrefix and getConfirmPrefix end with a space so a price can follow directly: the
     * prefix plus 200 gives "Bạn có muốn mua với giá 200".
     */
    public static String confirmPrefix() { return "Bạn có muốn mua với giá "; }
    public static String getConfirmPrefix() { return "Bạn có muốn mua với giá "; }
    /**
     * costSuffix, confirmSuffix and durationSuffix start without a space, so joined straight to a
     * number they run together: 200 plus costSuffix gives "200xu không?", and a caller must supply
     * the space itself.
     */
    public static String costSuffix() { return "xu không?"; }
    public static String confirmSuffix() { return "lượng không?"; }
    public static String durationSuffix() { return "lượng không?"; }
    /**
     * confirmText and getConfirmTitle are whole-sentence questions for xu and lượng respectively,
     * with no number in them.
     */
    public static String confirmText() { return "Bạn có chắc muốn mua bằng xu?"; }
    public static String getConfirmTitle() { return "Bạn có chắc muốn mua bằng lượng?"; }
    /**
     * sharePrefix ends with a space, ready for the player's current amount to follow.
     */
    public static String sharePrefix() { return "Bạn có muốn mua nhân vật này? Bạn đang có "; }
    public static String confirmUpgradeQuestion() { return "Bạn có muốn nâng cấp vật phẩm này không?"; }
    /**
     * ShareConfirmAction shows upgradeRequestedText after sending a character purchase, and
     * getNotEnoughMoneyMessage when the player's xu do not cover the price.
     */
    public static String upgradeRequestedText() { return "Đang gửi yêu cầu mua..."; }
    /**
     * upgradeRefusedText names lượng, while getNotEnoughMoneyMessage names no currency.
     */
    public static String upgradeRefusedText() { return "Bạn không đủ lượng!"; }
    public static String getNotEnoughMoneyMessage() { return "Bạn không đủ tiền!"; }
    public static String getCoinsText() { return "xu"; }
    public static String getGemsText() { return "lượng"; }

    // Currency and other units
    public static String currencyName() { return "xu"; }
    /**
     * These xu units have no leading space, unlike the group from currencyUnit on: 500 followed by
     * currencyName gives "500xu", and followed by currencyUnit gives "500 xu".
     */
    public static String firstCountSuffix() { return "xu"; }
    public static String firstPriceUnit() { return "xu"; }
    public static String rangeStartLabel() { return "xu"; }
    public static String levelUnit() { return "xu"; }
    public static String getMaxLabel() { return "xu"; }
    public static String getTimeSuffix() { return "xu"; }
    public static String getToWord() { return "xu"; }
    /**
     * currencyUnit through getUnitSuffix start with a space so they can follow a number directly;
     * names such as getLevelWord and getUnitA still return the xu unit.
     */
    public static String currencyUnit() { return " xu"; }
    public static String countSuffix() { return " xu"; }
    public static String rankSuffix() { return " xu"; }
    public static String getCurrencyText() { return " xu"; }
    public static String getLevelWord() { return " xu"; }
    public static String getUnitA() { return " xu"; }
    public static String getUnitSuffix() { return " xu"; }
    /**
     * Every lượng unit from secondCurrencyName to getUnitWord lacks a leading space, so after a
     * number a caller must add the space itself.
     */
    public static String secondCurrencyName() { return "lượng"; }
    public static String secondCountSuffix() { return "lượng"; }
    public static String secondPriceUnit() { return "lượng"; }
    public static String rangeEndLabel() { return "lượng"; }
    public static String scoreUnit() { return "lượng"; }
    public static String unitLabel() { return "lượng"; }
    public static String getUnitLabel() { return "lượng"; }
    public static String getUnitB() { return "lượng"; }
    public static String getRankWord() { return "lượng"; }
    public static String getGoldText() { return "lượng"; }
    public static String getUnitWord() { return "lượng"; }
    /**
     * unitSuffix is the only xu unit in this block with a leading space.
     */
    public static String unitSuffix() { return " xu"; }
    /**
     * daysUnit and getDaysWord start with a space: 30 followed by either gives "30 ngày".
     */
    public static String daysUnit() { return " ngày"; }
    public static String getDaysWord() { return " ngày"; }
    /**
     * The "cái" counters have no leading space; getPlayersWord also returns "cái" despite its
     * name, while the player-count word with a space is getPlayerSuffix.
     */
    public static String amountUnit() { return "cái"; }
    public static String getQuantityUnit() { return "cái"; }
    public static String getPopupSuffix() { return "cái"; }
    public static String getPlayersWord() { return "cái"; }
    /**
     * 4 followed by getPlayerSuffix gives "4 người chơi".
     */
    public static String getPlayerSuffix() { return " người chơi"; }
    /**
     * getItemLabel returns "Đặc biệt", the mixed-case form of optionalPairLabel's menu text.
     */
    public static String getItemLabel() { return "Đặc biệt"; }

    // Field labels, shown before ": value"
    public static String amountLabel() { return "Số lượng"; }
    /**
     * amountLabel, getAmountTitle and getCountLabel share "Số lượng"; getDialogMessage and
     * getPopupTitle narrow it to the quantity bought and the quantity sold.
     */
    public static String getAmountTitle() { return "Số lượng"; }
    public static String getCountLabel() { return "Số lượng"; }
    public static String getDialogMessage() { return "Số lượng mua"; }
    public static String getPopupTitle() { return "Số lượng bán"; }
    public static String priceLabel() { return "Giá"; }
    public static String valueLabel() { return "Giá"; }
    /**
     * priceLabel, valueLabel and getLevelLabel all return the price word "Giá".
     */
    public static String getLevelLabel() { return "Giá"; }
    public static String playerStatsLabel() { return "Tài sản"; }
    /**
     * playerStatsLabel and getStageLabel both return "Tài sản" (assets).
     */
    public static String getStageLabel() { return "Tài sản"; }
    public static String expiryLabel() { return "Hạn sử dụng"; }
    /**
     * getSlotLabel is the short form "Hạn" of expiryLabel's "Hạn sử dụng".
     */
    public static String getSlotLabel() { return "Hạn"; }
    public static String maxUsesLabel() { return "Dùng tối đa"; }
    public static String nameLabel() { return "Tên"; }
    public static String usernameLabel() { return "Tên"; }
    public static String passwordLabel() { return "Mật khẩu"; }
    public static String listHeaderLabel() { return "Người chơi"; }
    public static String hostLabel() { return "Chủ phòng"; }
    public static String creditsLabel() { return "Khu vực"; }
    public static String entryLabelPrefix() { return "Khu vực"; }
    /**
     * getValueLabel returns the room word "Phòng", while creditsLabel and entryLabelPrefix return
     * the area word "Khu vực".
     */
    public static String getValueLabel() { return "Phòng"; }
    public static String entryLabel() { return "Công thức"; }
    public static String statsSectionTitle() { return "Chỉ số"; }
    public static String getTurnLabel() { return "Tiền cược"; }
    public static String getTimerLabel() { return "Thời gian"; }
    public static String getClanText() { return "Clan"; }
    public static String getFundText() { return "Quỹ"; }
    /**
     * These clan field labels do not follow their names: getLoginLabel returns the fund word, as
     * getFundText does, getGoldLabel returns members, getGuildLabel the clan leader and
     * getInfoLabel the motto.
     */
    public static String getLoginLabel() { return "Quỹ"; }
    public static String getGoldLabel() { return "Thành viên"; }
    public static String getGuildLabel() { return "Chủ clan"; }
    public static String getInfoLabel() { return "Khẩu hiệu"; }
    /**
     * leftHeader, rightHeader and inboxHeader are the sender, date and subject column headers.
     */
    public static String leftHeader() { return "Người gửi"; }
    public static String rightHeader() { return "Ngày"; }
    public static String inboxHeader() { return "Tiêu đề"; }
    /**
     * topUpFirstLabel and topUpSecondLabel label the card serial and card code fields.
     */
    public static String topUpFirstLabel() { return "Số seri"; }
    public static String topUpSecondLabel() { return "Mã thẻ"; }
    public static String getNewText() { return "(mới)"; }
    public static String getPrefix() { return "http"; }

    // Character and item stats
    public static String firstStatName() { return "Sinh lực"; }
    /**
     * The five stat names and the five ability names repeat the same words in the same order;
     * changing one list does not change the other.
     */
    public static String secondStatName() { return "Sức mạnh"; }
    public static String thirdStatName() { return "Phòng thủ"; }
    public static String fourthStatName() { return "May mắn"; }
    public static String fifthStatName() { return "Đồng đội"; }
    public static String firstAbilityName() { return "Sinh lực"; }
    public static String secondAbilityName() { return "Sức mạnh"; }
    public static String thirdAbilityName() { return "Phòng thủ"; }
    public static String fourthAbilityName() { return "May mắn"; }
    public static String fifthAbilityName() { return "Đồng đội"; }
    /**
     * The three attribute labels carry their own colon, unlike the field labels above.
     */
    public static String firstAttributeLabel() { return "Máu:"; }
    public static String secondAttributeLabel() { return "Sát thương:"; }
    public static String thirdAttributeLabel() { return "Tầm bắn:"; }

    // Main menu
    public static String playMenuLabel() { return "CHƠI"; }
    /**
     * Main menu entries are upper case; equipLabel and signalMLabel both return "TRANG BỊ", as
     * equipTitle does.
     */
    public static String shopMenuLabel() { return "CỬA HÀNG"; }
    public static String requestMenuLabel() { return "TIN TỨC"; }
    public static String powerMenuLabel() { return "CLAN"; }
    public static String personalMenuLabel() { return "CÁ NHÂN"; }
    public static String optionsMenuLabel() { return "CÀI ĐẶT"; }
    public static String battleModesLabel() { return "CHƠI NHANH"; }
    public static String signalTLabel() { return "PHÒNG CHƠI"; }
    public static String upgradeLabel() { return "NHÂN VẬT"; }
    public static String tickLabel() { return "THÀNH TÍCH"; }
    public static String equipLabel() { return "TRANG BỊ"; }
    public static String signalULabel() { return "LUYỆN TẬP"; }
    public static String wheelLabel() { return "VÒNG QUAY"; }
    public static String personalListLabel() { return "XẾP HẠNG"; }
    public static String signalLLabel() { return "BẠN BÈ"; }
    public static String levelListLabel() { return "DANH SÁCH CLAN"; }
    public static String missionLabel() { return "NHIỆM VỤ"; }
    public static String scrollMenuLabel() { return "HỘP THƯ"; }
    public static String promptMenuLabel() { return "ĐỔI MẬT KHẨU"; }
    /**
     * anyModeLabel, firstModeLabel and lastModeLabel name three modes: random, free and boss
     * fight.
     */
    public static String anyModeLabel() { return "NGẪU NHIÊN"; }
    public static String firstModeLabel() { return "TỰ DO"; }
    public static String lastModeLabel() { return "ĐẤU TRÙM"; }
    public static String storeLabel() { return "VẬT PHẨM"; }
    public static String signalMLabel() { return "TRANG BỊ"; }
    public static String conditionalFourLabel() { return "NGUYÊN LIỆU"; }
    public static String optionalPairLabel() { return "ĐẶC BIỆT"; }
    /**
     * mainMenuDialogText is the quit question that mainMenuDialogLeftLabel and
     * mainMenuDialogRightLabel answer.
     */
    public static String mainMenuDialogText() { return "Bạn có muốn thoát không?"; }
    /**
     * noPowerText and getNoClanText return the same "not in a clan" sentence.
     */
    public static String noPowerText() { return "Bạn chưa gia nhập clan!"; }

    // Screen titles
    public static String optionsTitle() { return "CÀI ĐẶT"; }
    /**
     * Titles are upper case except enhanceTitle; panelTitle and getPanelTitle both return "VẬT
     * PHẨM".
     */
    public static String equipTitle() { return "TRANG BỊ"; }
    public static String titleText() { return "CỬA HÀNG TRANG BỊ"; }
    public static String getStoreTitle() { return "CỬA HÀNG VẬT PHẨM"; }
    public static String materialShopTitle() { return "NGUYÊN LIỆU"; }
    public static String getListTitle() { return "TÚI ĐỒ"; }
    public static String panelTitle() { return "VẬT PHẨM"; }
    public static String getPanelTitle() { return "VẬT PHẨM"; }
    public static String collectionTitle() { return "BỘ SƯU TẬP"; }
    public static String formulaTitle() { return "CHẾ TẠO"; }
    public static String menuTitle() { return "HỘP THƯ"; }
    public static String inboxTitle() { return "TIN TỨC"; }
    public static String getTitle() { return "DANH SÁCH CLAN"; }
    /**
     * levelListTitle is the short "DANH SÁCH", while getTitle spells out the clan list.
     */
    public static String levelListTitle() { return "DANH SÁCH"; }
    public static String enhanceTitle() { return "Cường hóa"; }

    /** List titles of the list screen, by its mode (2 friends, 3 players to invite). */
    public static String[] modeTitles() {
        // Six titles indexed by mode 0 to 5: modes 0, 1 and 4 share the generic list title and 5
        // is the members title; a negative mode, or one of 6 or more, throws
        // ArrayIndexOutOfBoundsException.
        return new String[] { "DANH SÁCH", "DANH SÁCH", "BẠN BÈ", "MỜI BẠN", "DANH SÁCH", "THÀNH VIÊN" };
    }

    // Login and options
    public static String loginLabel() { return "Đăng nhập"; }
    /**
     * profileLabel returns the register word "Đăng ký", not a profile word.
     */
    public static String serverLabel() { return "Máy chủ"; }
    public static String profileLabel() { return "Đăng ký"; }
    public static String settingsLabel() { return "Cài đặt"; }
    public static String helpLabel() { return "Hướng dẫn"; }
    public static String scoreLabel() { return "Xếp hạng"; }
    public static String wipeDataLabel() { return "Xóa dữ liệu"; }
    /**
     * wipeDataQuestion warns that the next run will ask everything again from the start.
     */
    public static String wipeDataQuestion() { return "Xóa toàn bộ dữ liệu đã lưu trên máy? Lần chạy sau sẽ hỏi lại từ đầu."; }
    /**
     * loginHelpText quotes the words Đăng nhập, Menu and Đăng ký, so it must be kept in step with
     * loginLabel, menuLabel and profileLabel if those change.
     */
    public static String loginHelpText() { return "Nhập tên và mật khẩu rồi chọn Đăng nhập. Chưa có tài khoản: nhập tên, mật khẩu mới rồi chọn Menu > Đăng ký."; }
    public static String playLabel() { return "Chơi"; }
    /**
     * rememberLabel and rememberedLabel are the two states of one toggle: save, and stop saving.
     */
    public static String rememberLabel() { return "Lưu"; }
    public static String rememberedLabel() { return "Bỏ lưu"; }
    public static String loadingLabel() { return "Đang tải"; }
    /**
     * graphicsLabel carries the English word in brackets; graphicLabel is the short form.
     */
    public static String graphicsLabel() { return "Đồ họa (Graphic)"; }
    public static String graphicLabel() { return "Đồ họa"; }
    public static String soundLabel() { return "Âm thanh"; }
    public static String vibrateLabel() { return "Rung"; }
    public static String drawRgbLabel() { return "Vẽ RGB"; }
    public static String blockInviteLabel() { return "Chặn lời mời"; }

    /** Graphics quality names, by GameScreen.mode (2 draws no scenery). */
    public static String[] graphicOptionNames() {
        // Index 0 is high, 1 medium and 2 low quality, and the array is built anew on each call.
        return new String[] { "Cao", "Trung bình", "Thấp" };
    }

    /**
     * Each missing-username and missing-password message has two identical copies.
     */
    public static String enterUsernameMessage() { return "Bạn chưa nhập tên đăng nhập!"; }
    public static String getEmptyNameMessage() { return "Bạn chưa nhập tên đăng nhập!"; }
    public static String enterPasswordMessage() { return "Bạn chưa nhập mật khẩu!"; }
    public static String getMissingPasswordMessage() { return "Bạn chưa nhập mật khẩu!"; }
    /**
     * getConfirmMessage asks for the password again to register, and confirmTitle, despite its
     * name, is the mismatch error; cancelMessage is the registering progress text.
     */
    public static String getConfirmMessage() { return "Nhập lại mật khẩu để đăng ký:"; }
    public static String confirmTitle() { return "Mật khẩu xác nhận không khớp!"; }
    public static String cancelMessage() { return "Đang đăng ký..."; }
    public static String connectingMessage() { return "Đang kết nối..."; }
    public static String getConnectingText() { return "Đang kết nối..."; }
    /**
     * getConfirmText is the reconnecting text, distinct from the two connecting texts above it.
     */
    public static String getConfirmText() { return "Đang kết nối lại..."; }
    public static String loggingInMessage() { return "Đang đăng nhập..."; }
    public static String getLoadingMessage() { return "Đang tải danh sách máy chủ..."; }
    public static String getDownloadingText() { return "Đang tải dữ liệu..."; }
    /**
     * exitMessage is the text MainMenuDialogAction shows after dropping the connection;
     * sessionEndedText reports a lost connection instead.
     */
    public static String exitMessage() { return "Đã ngắt kết nối!"; }
    public static String sessionEndedText() { return "Mất kết nối tới máy chủ!"; }
    public static String startNotice() { return "Chào mừng bạn đến với trò chơi!"; }
    /**
     * infoMessage is the generic "feature not supported" notice.
     */
    public static String infoMessage() { return "Chức năng này chưa được hỗ trợ!"; }

    // Change password
    public static String promptTitle() { return "Mật khẩu cũ:"; }
    /**
     * The three change-password prompts end with a colon. The empty-field messages below follow
     * the same order of old, new and repeat, with getLoginTitle and getPasswordPrompt holding the
     * second and third.
     */
    public static String promptSecondLabel() { return "Mật khẩu mới:"; }
    public static String promptThirdLabel() { return "Nhập lại mật khẩu mới:"; }
    public static String emptyInputText() { return "Bạn chưa nhập mật khẩu cũ!"; }
    public static String getLoginTitle() { return "Bạn chưa nhập mật khẩu mới!"; }
    public static String getPasswordPrompt() { return "Bạn chưa nhập lại mật khẩu mới!"; }
    public static String getPasswordChangedMessage() { return "Đổi mật khẩu thành công!"; }
    public static String getPasswordMismatchMessage() { return "Mật khẩu nhập lại không khớp!"; }

    // Rooms and the waiting room
    public static String firstButtonLabel() { return "Đăng xuất"; }
    /**
     * secondButtonLabel and openEntryText share "Kết bạn"; thirdButtonLabel and fourthButtonLabel
     * sit in other blocks and return refresh text.
     */
    public static String secondButtonLabel() { return "Kết bạn"; }
    public static String fifthButtonLabel() { return "Chọn bản đồ"; }
    public static String sixthButtonLabel() { return "Mời bạn"; }
    /**
     * seventhButtonLabel and seventhButtonReadyLabel are the ready and cancel-ready texts;
     * SeventhButtonAction, the ready key's action, sends the flipped ready flag.
     */
    public static String seventhButtonLabel() { return "Sẵn sàng"; }
    public static String seventhButtonReadyLabel() { return "Hủy sẵn sàng"; }
    public static String eighthButtonLabel() { return "Bắt đầu"; }
    public static String ninthButtonLabel() { return "Rời phòng"; }
    public static String eleventhButtonLabel() { return "Tin nhắn"; }
    public static String twelfthButtonLabel() { return "Đổi đội"; }
    public static String thirteenthButtonLabel() { return "Vật phẩm"; }
    public static String buildLabel() { return "Cài đặt phòng"; }
    public static String connectText() { return "Đặt cược"; }
    public static String connectPrompt() { return "Nhập số tiền cược:"; }
    /**
     * limitExceeded ends with a space for the maximum bet: with 1000 and currencyUnit it reads "Số
     * tiền cược tối đa là 1000 xu".
     */
    public static String limitExceeded() { return "Số tiền cược tối đa là "; }
    public static String dialogText() { return "Đặt mật khẩu"; }
    public static String logoutMessage() { return "Đã đặt mật khẩu phòng!"; }
    /**
     * matchMenuText is the number-of-players text; OneVsOneAction, the 1 vs 1 entry of the
     * team-size menu, sends 2.
     */
    public static String matchMenuText() { return "Số người chơi"; }
    public static String switchMenuText() { return "Đổi tên phòng"; }
    public static String confirmPromptText() { return "Nhập tên phòng:"; }
    public static String nameApplied() { return "Đã đổi tên phòng!"; }
    /**
     * openPanelLabel is the clan-information text; OpenPanelAction lists the other players and
     * asks for the chosen player's clan information.
     */
    public static String openPanelLabel() { return "Thông tin clan"; }
    public static String entryInputPrompt() { return "Nhập mật khẩu phòng"; }
    public static String openEntryText() { return "Kết bạn"; }
    public static String openEntryMessage() { return "Đang kết bạn"; }
    public static String chooseLevelMessage() { return "Đang chọn bản đồ..."; }
    /**
     * cannotLeaveMessage concerns removing another player who is ready, while cannotLeaveText
     * concerns leaving while oneself is ready.
     */
    public static String cannotLeaveMessage() { return "Người chơi đã sẵn sàng, không thể mời ra!"; }
    public static String cannotLeaveText() { return "Bạn đã sẵn sàng, không thể rời phòng!"; }
    /**
     * itemMessage and playerFoundPrefix are the same text with no trailing space, so a name placed
     * after it needs its own leading space; playerFoundSuffix "..." closes the sentence.
     */
    public static String itemMessage() { return "Đang gửi lời mời kết bạn tới"; }

    // Friends and messages
    public static String addFriendLabel() { return "Thêm bạn"; }
    /**
     * addFriendLabel is the "Thêm bạn" entry that emptyListHint tells the player to pick.
     */
    public static String removeFriendLabel() { return "Xóa bạn"; }
    public static String inviteLabel() { return "Mời"; }
    public static String messageLabel() { return "Nhắn tin"; }
    public static String thirdButtonLabel() { return "Làm mới"; }
    public static String nameDialogTitle() { return "Nhập tên nhân vật cần tìm:"; }
    /**
     * nameTooShortMessage states a four-character minimum, and that figure has to agree with
     * whatever length check shows it.
     */
    public static String nameTooShortMessage() { return "Tên phải có ít nhất 4 ký tự!"; }
    public static String sendingNameMessage() { return "Đang tìm..."; }
    public static String playerFoundPrefix() { return "Đang gửi lời mời kết bạn tới"; }
    public static String playerFoundSuffix() { return "..."; }
    public static String noPlayersText() { return "Không tìm thấy người chơi!"; }
    public static String selectItemMessage() { return "Đang xóa bạn..."; }
    public static String getInviteSentMessage() { return "Đã gửi lời mời!"; }
    /**
     * getRenamePrompt, despite its name, is the "message to" prefix, ending with a space for the
     * recipient's name.
     */
    public static String getRenamePrompt() { return "Nhắn tin cho "; }
    public static String nameSentMessage() { return "Đã gửi tin nhắn!"; }
    /**
     * emptyListTitle, emptyListHint and emptyListDetail are separate lines for an empty friend
     * list, the last two forming one sentence that names the Menu and Thêm bạn entries.
     */
    public static String emptyListTitle() { return "Bạn chưa có bạn bè."; }
    public static String emptyListHint() { return "Hãy vào Menu, chọn Thêm bạn"; }
    public static String emptyListDetail() { return "để kết bạn với người chơi khác."; }
    /**
     * emptyLine1 to emptyLine3 are the three lines for an empty inbox, the last two forming one
     * sentence.
     */
    public static String emptyLine1() { return "Không có tin nhắn."; }
    public static String emptyLine2() { return "Tin nhắn và lời mời"; }
    public static String emptyLine3() { return "sẽ hiện ở đây."; }
    /**
     * statusBusyText, statusDoneText and statusFailedText are the busy, success and failure
     * results; getOkMessage repeats the success text.
     */
    public static String statusBusyText() { return "Người chơi đang bận!"; }
    public static String statusDoneText() { return "Thành công!"; }
    public static String statusFailedText() { return "Thất bại!"; }
    /**
     * smsUnavailableText is for devices without SMS; noticeMessage and noticeText report a message
     * sent and a message failed.
     */
    public static String smsUnavailableText() { return "Thiết bị không hỗ trợ gửi tin nhắn SMS!"; }
    public static String noticeMessage() { return "Gửi tin nhắn thành công!"; }
    public static String noticeText() { return "Gửi tin nhắn thất bại!"; }

    // Clan
    public static String levelMenuFirstLabel() { return "Trang sau"; }
    /**
     * levelMenuFirstLabel is the next page and levelMenuSecondLabel the previous page.
     */
    public static String levelMenuSecondLabel() { return "Trang trước"; }
    /**
     * confirmationText, applyItemMessage and getDoneMessage are the same loading-list text.
     */
    public static String confirmationText() { return "Đang tải danh sách..."; }
    public static String getNoClanText() { return "Bạn chưa gia nhập clan!"; }
    /**
     * getEmptyMessage says the clan has no item in use.
     */
    public static String getEmptyMessage() { return "Clan chưa có vật phẩm nào đang dùng."; }
    /**
     * bannerTitle asks for a donation amount in general, getDialogTitle for one in xu.
     */
    public static String bannerTitle() { return "Nhập số lượng muốn góp quỹ:"; }
    public static String getDialogTitle() { return "Nhập số xu muốn góp quỹ:"; }

    // Battle
    public static String getOptionsLabel() { return "Vật phẩm"; }
    /**
     * These battle menu names do not match their text: getHelpLabel is the clan icon, getExitLabel
     * friends, getSettingsLabel the inbox and getRetreatLabel a timer reset.
     */
    public static String getToggleLabel() { return "Dùng kỹ năng"; }
    public static String getHelpLabel() { return "Biểu tượng clan"; }
    public static String getExitLabel() { return "Bạn bè"; }
    public static String getSettingsLabel() { return "Hộp thư"; }
    public static String getRetreatLabel() { return "Đặt lại giờ"; }
    /**
     * leaveGamePrompt asks about leaving the match; quitPrompt warns that leaving counts as a
     * loss.
     */
    public static String leaveGamePrompt() { return "Bạn có muốn rời trận đấu?"; }
    public static String quitPrompt() { return "Bạn sẽ bị xử thua nếu rời trận. Bạn có chắc không?"; }
    /**
     * getTurnYourText is victory, getTurnOtherText defeat and getWaitingText a draw.
     */
    public static String getTurnYourText() { return "Chiến thắng"; }
    public static String getTurnOtherText() { return "Thua cuộc"; }
    public static String getWaitingText() { return "Hòa"; }
    /**
     * The key numbers in these hints (2/8 to aim, 4/6 to move, hold 5 to charge and release to
     * shoot) must agree with the battle key handling.
     */
    public static String getAimHint() { return "Dùng phím 2/8 để chỉnh góc bắn"; }
    /**
     * getConfirmStart through getConfirmExit are the tutorial steps in order: welcome, move, aim,
     * charge and shoot, hit the opponent, opponent down, tutorial done.
     */
    public static String getConfirmStart() { return "Chào mừng bạn đến với phần hướng dẫn!"; }
    public static String okDialogText() { return "Dùng phím 4/6 để di chuyển nhân vật."; }
    public static String getConfirmSkill() { return "Tốt lắm! Dùng phím 2/8 để chỉnh góc bắn."; }
    public static String openMessage() { return "Giữ phím 5 để lấy lực, thả ra để bắn."; }
    public static String getHelpTitle() { return "Hãy bắn hạ đối thủ!"; }
    public static String getConfirmPass() { return "Chúc mừng, bạn đã hạ gục đối thủ!"; }
    public static String getConfirmExit() { return "Bạn đã hoàn thành phần hướng dẫn!"; }

    // Items, equipment and the wheel
    public static String getQueueLabel() { return "Túi đồ"; }
    /**
     * getQueueLabel and getHomeLabel name the bag and the collection, the mixed-case forms of
     * getListTitle and collectionTitle.
     */
    public static String getHomeLabel() { return "Bộ sưu tập"; }
    public static String emptyBagMessage() { return "Túi đồ trống!"; }
    /**
     * getCancelMessage, despite its name, is the saving-equipment progress text.
     */
    public static String getCancelMessage() { return "Đang lưu trang bị..."; }
    /**
     * The level prefix and suffix carry their own spaces: with 10 between them they read "Cần đạt
     * cấp 10 để sử dụng!".
     */
    public static String levelRequiredPrefix() { return "Cần đạt cấp "; }
    public static String levelRequiredSuffix() { return " để sử dụng!"; }
    public static String selectFirstMessage() { return "Hãy chọn vật phẩm trước!"; }
    public static String noCountMessage() { return "Bạn không còn vật phẩm này!"; }
    /**
     * Likewise, 3 between maxReachedPrefix and maxReachedSuffix gives "Chỉ được mang tối đa 3 vật
     * phẩm này!".
     */
    public static String maxReachedPrefix() { return "Chỉ được mang tối đa "; }
    public static String maxReachedSuffix() { return " vật phẩm này!"; }
    public static String maxLevelMessage() { return "Số lượng đã đạt tối đa!"; }
    /**
     * getConfirmQuestion asks whether to add skill points.
     */
    public static String getConfirmQuestion() { return "Bạn có muốn cộng điểm kỹ năng?"; }
    /**
     * countPrefix ends with a space for the prize that follows; noneText is the
     * better-luck-next-time result.
     */
    public static String countPrefix() { return "Bạn nhận được "; }
    public static String noneText() { return "Chúc bạn may mắn lần sau!"; }
    /**
     * getTitlePrefix has no trailing space, so text joined after it needs its own.
     */
    public static String getTitlePrefix() { return "Bạn có chắc muốn"; }

    // Inbox, gift codes and top-up
    public static String openLinkPrompt() { return "Bạn có muốn mở trang web này?"; }
    /**
     * openLinkPrompt and dialogTitle are two wordings of the open-link question, one for a web
     * page and one for a link.
     */
    public static String dialogTitle() { return "Bạn có muốn mở liên kết này?"; }
    /**
     * emptyCardText and giftCodeSentText belong to gift codes, while noCardMessage and
     * successMessage belong to card top-up.
     */
    public static String emptyCardText() { return "Bạn chưa nhập mã!"; }
    public static String giftCodeSentText() { return "Đã gửi mã quà tặng!"; }
    public static String noCardMessage() { return "Bạn chưa nhập mã thẻ!"; }
    public static String successMessage() { return "Đã gửi thẻ, vui lòng chờ kết quả!"; }
    public static String sendingMessage() { return "Đang gửi..."; }

    // Waiting and request messages
    public static String waitText() { return "Vui lòng chờ..."; }
    /**
     * All six wait texts are the same "Vui lòng chờ..."; MissionCenterAction shows waitText after
     * asking for a mission reward.
     */
    public static String waitMessage() { return "Vui lòng chờ..."; }
    public static String waitingMessage() { return "Vui lòng chờ..."; }
    public static String getWaitText() { return "Vui lòng chờ..."; }
    public static String getMessage() { return "Vui lòng chờ..."; }
    public static String getDefaultMessage() { return "Vui lòng chờ..."; }
    /**
     * requestSentMessage and requestSentText are the sending-request progress text; getDoneText
     * says the request has been sent.
     */
    public static String requestSentMessage() { return "Đang gửi yêu cầu..."; }
    public static String requestSentText() { return "Đang gửi yêu cầu..."; }
    public static String applyItemMessage() { return "Đang tải danh sách..."; }
    public static String getDoneMessage() { return "Đang tải danh sách..."; }
    public static String getDoneText() { return "Đã gửi yêu cầu!"; }
    /**
     * getOkMessage repeats statusDoneText's success text.
     */
    public static String getOkMessage() { return "Thành công!"; }
}
