#!/usr/bin/env python3
"""Placeholder art: one solid shape per image the code names (no drawn or fetched art).
Writes small PNGs into src/main/res/mipmap-xhdpi and drawable-xhdpi. Deterministic; run from the
checkout root: python3 tools/make-placeholders.py. Paired images (selected / not selected, checked /
unchecked, passed / refused, male / female ...) get colours that tell them apart."""
import os, struct, zlib

BLUE, DBLUE, GREEN, RED, ORANGE, PINK, PURPLE, TEAL = 0x1E88E5, 0x1565C0, 0x43A047, 0xE53935, 0xF4511E, 0xEC407A, 0x8E24AA, 0x00897B
GREY, LGREY, DGREY, WHITE, AMBER, BROWN = 0x9E9E9E, 0xE0E0E0, 0x616161, 0xFFFFFF, 0xFFB300, 0x6D4C41

# name: (shape, colour, width px, height px) ; shapes: rect, round (rounded rect), circle
MIPMAP = {
    'ic_launcher': ('round', BLUE, 96, 96),
    'avater_male': ('circle', BLUE, 96, 96), 'avater_female': ('circle', PINK, 96, 96),
    'avater_unknown': ('circle', GREY, 96, 96), 'icon_avatar_unknown': ('circle', GREY, 96, 96),
    'icon_doctor_male': ('circle', TEAL, 96, 96),
    'icon_man': ('circle', BLUE, 40, 40), 'icon_woman': ('circle', PINK, 40, 40),
    'ic_gender_male': ('circle', BLUE, 40, 40), 'ic_gender_female': ('circle', PINK, 40, 40),
    'icon_nh_male_new': ('circle', BLUE, 40, 40), 'icon_nh_female_new': ('circle', PINK, 40, 40),
    'cb_xz': ('round', BLUE, 40, 40), 'cb_wxz': ('round', LGREY, 40, 40),
    'icon_select_yes': ('circle', BLUE, 40, 40), 'icon_select_no': ('circle', LGREY, 40, 40),
    'iocn_choose_right': ('round', BLUE, 40, 40), 'icon_choos_bottom': ('rect', GREY, 32, 20),
    'co_yhd': ('round', GREEN, 48, 48), 'co_whd': ('round', ORANGE, 48, 48),
    'ic_home_index_sele': ('round', BLUE, 48, 48), 'ic_home_index_nsele': ('round', GREY, 48, 48),
    'ic_home_daiban_sele': ('circle', BLUE, 48, 48), 'ic_home_daiban_nsele': ('circle', GREY, 48, 48),
    'ic_home_zixun_sele': ('rect', BLUE, 48, 48), 'ic_home_zixun_nsele': ('rect', GREY, 48, 48),
    'ic_penyouquan_sele': ('circle', DBLUE, 48, 48), 'ic_penyouquan_nsele': ('circle', LGREY, 48, 48),
    'ic_return': ('rect', WHITE, 24, 40), 'ic_me': ('circle', WHITE, 48, 48),
    'ic_dark_gray_back': ('rect', DGREY, 24, 40), 'icon_left_awrros': ('rect', DGREY, 24, 40),
    'icon_left_blue': ('round', BLUE, 160, 64), 'icon_right_blue': ('round', BLUE, 160, 64),
    'icon_left_white': ('round', LGREY, 160, 64), 'icon_right_white': ('round', LGREY, 160, 64),
    'ic_no_data': ('round', LGREY, 160, 160), 'ic_network_failed': ('round', RED, 160, 160),
    'ic_gaoxueya': ('round', RED, 64, 64), 'ic_tangniaobing': ('round', ORANGE, 64, 64),
    'ic_tag_gao': ('round', RED, 40, 28), 'ic_tag_tang': ('round', ORANGE, 40, 28),
    'ic_signed': ('round', GREEN, 64, 32), 'icon_wqy': ('round', GREY, 64, 32),
    'icon_check_passed': ('round', GREEN, 96, 48), 'icon_check_refused': ('round', RED, 96, 48),
    'icon_checking': ('round', ORANGE, 96, 48), 'icon_to_check': ('round', BLUE, 96, 48),
    'icon_tg': ('round', GREEN, 96, 48), 'icon_tb_tg': ('round', TEAL, 96, 48),
    'icon_unfinished': ('round', ORANGE, 96, 48), 'icon_all': ('round', BLUE, 48, 48),
    'icon_changqi': ('round', BLUE, 64, 32), 'icon_linshi': ('round', ORANGE, 64, 32),
    'icon_sq': ('rect', GREY, 32, 20), 'icon_zk': ('rect', BLUE, 32, 20),
    'icon_sy': ('circle', BLUE, 40, 40), 'icon_yy': ('circle', GREEN, 40, 40), 'icon_tz': ('circle', ORANGE, 40, 40),
    'icon_ry': ('circle', PURPLE, 40, 40), 'icon_hz': ('circle', TEAL, 40, 40), 'icon_ly': ('circle', BROWN, 40, 40),
    'icon_cx': ('circle', RED, 40, 40), 'icon_cy': ('circle', AMBER, 40, 40),
    'icon_take_mode_self': ('round', TEAL, 64, 64), 'icon_take_mode_send': ('round', PURPLE, 64, 64),
    'icon_edit_prescription': ('round', BLUE, 48, 48), 'question_add_pic': ('rect', LGREY, 160, 160),
    'icon_nh_dp_blue': ('round', BLUE, 64, 32), 'icon_nh_dp_green': ('round', GREEN, 64, 32),
    'icon_nh_dp_pink': ('round', PINK, 64, 32),
    'icon_nh_pass': ('round', GREEN, 96, 48), 'icon_nh_off': ('round', GREY, 96, 48),
    'icon_nh_pay_prescription': ('round', GREEN, 96, 48), 'icon_nh_unpay_prescription': ('round', ORANGE, 96, 48),
    'icon_nh_pay_reg': ('round', TEAL, 96, 48), 'icon_nh_unpay_reg': ('round', AMBER, 96, 48),
    'icon_nh_wl_dps': ('round', ORANGE, 96, 48), 'icon_nh_wl_psz': ('round', BLUE, 96, 48),
    'icon_nh_wl_ysd': ('round', GREEN, 96, 48), 'icon_nh_wl_qx': ('round', GREY, 96, 48),
}
DRAWABLE = {
    'ic_default_large': ('rect', LGREY, 192, 192), 'ic_default_normal': ('rect', LGREY, 96, 96),
    'ic_default_small': ('rect', LGREY, 48, 48), 'ic_back': ('rect', WHITE, 24, 40), 'ic_search_cancel': ('circle', GREY, 32, 32),
    'ic_item': ('round', BLUE, 64, 64),  # image of an ImageView the code gives no picture
}

def png(shape, rgb, w, h):
    r, g, b = rgb >> 16, (rgb >> 8) & 255, rgb & 255
    rows = []
    rad = min(w, h) / 4.0
    for y in range(h):
        row = bytearray([0])
        for x in range(w):
            cx, cy = x + 0.5, y + 0.5
            if shape == 'circle':
                inside = (cx - w / 2) ** 2 / (w / 2) ** 2 + (cy - h / 2) ** 2 / (h / 2) ** 2 <= 1
            elif shape == 'round':
                dx = max(rad - cx, 0, cx - (w - rad)); dy = max(rad - cy, 0, cy - (h - rad))
                inside = dx * dx + dy * dy <= rad * rad
            else:
                inside = True
            row += bytes((r, g, b, 255)) if inside else b'\0\0\0\0'
        rows.append(bytes(row))
    def chunk(t, d):
        return struct.pack('>I', len(d)) + t + d + struct.pack('>I', zlib.crc32(t + d) & 0xffffffff)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(b''.join(rows), 9)) + chunk(b'IEND', b''))

for folder, table in (('mipmap-xhdpi', MIPMAP), ('drawable-xhdpi', DRAWABLE)):
    out = os.path.join('src/main/res', folder)
    os.makedirs(out, exist_ok=True)
    for name, spec in sorted(table.items()):
        with open(os.path.join(out, name + '.png'), 'wb') as f:
            f.write(png(*spec))
